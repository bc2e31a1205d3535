package com.tf.calc.view.util;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcRootView;
import com.tf.calc.view.SheetView;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.BookApplication;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetProtection;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Messages, confirmations and the view-side checks of edits.
 */
public final class ViewUtils {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.tf.calc.view.util.messages");

	private ViewUtils() {
	}

	/** The text of a message key, or the given text when it is no key. */
	public static String text(String keyOrText) {
		return MESSAGES.containsKey(keyOrText) ? MESSAGES.getString(keyOrText) : keyOrText;
	}

	private static java.awt.Component parent() {
		BookApplication app = BookApplication.getCurrent();
		return app == null ? null : app.getActiveView();
	}

	/** Shows the text of a key, or the text itself; answers whether it was a key. */
	public static boolean showMessage(String keyOrText, int type) {
		JOptionPane.showMessageDialog(parent(), text(keyOrText), text("ID_TITLE"), type);
		return MESSAGES.containsKey(keyOrText);
	}

	/** An OK/Cancel question; answers JOptionPane.OK_OPTION for OK. */
	public static int showConfirm(String key, int type) {
		return JOptionPane.showConfirmDialog(parent(), text(key), text("ID_TITLE"), JOptionPane.OK_CANCEL_OPTION, type);
	}

	/** True when the ranges may change; else shows the protected-sheet message. */
	public static boolean checkProtection(SheetProtection protection, CellRange[] ranges) {
		if (!protection.isProtected() || protection.isEditable(ranges)) {
			return true;
		}
		showProtectedMessage(protection.getSheet().getBook());
		return false;
	}

	public static void showProtectedMessage(Book book) {
		showMessage(MessageFormat.format(text("ID_MSG_PROTECTED_SHEET"), book.getActiveSheet().getName()),
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * False when the cells that an insert or delete moves (from the ranges to the sheet's edge,
	 * right for shift 0, down for 1) cut the autofilter range.
	 */
	public static boolean checkAutoFilter(CalcSheet sheet, int mode, int shift, CellRangeList ranges) {
		AutoFilter filter = sheet.getAutoFilter();
		if (filter == null) {
			return true;
		}
		for (CellRange r : ranges.getRanges()) {
			CellRange moved = new CellRange(r.getStartRow(), r.getStartColumn(),
					shift == 1 ? Sheet.MAX_ROW : r.getEndRow(), shift == 0 ? Sheet.MAX_COLUMN : r.getEndColumn());
			if (moved.intersects(filter.getRange()) && !moved.contains(filter.getRange())) {
				return false;
			}
		}
		return true;
	}

	/** Shows the active cell of the ranges in the formula bar of the view's window. */
	public static void updateFormulaBar(SheetView view, Sheet sheet, CellRange[] ranges) {
		CalcRootView root = (CalcRootView) SwingUtilities.getAncestorOfClass(CalcRootView.class, view);
		if (root != null && ranges.length > 0) {
			root.showInFormulaBar(ranges[0].getStartRow(), ranges[0].getStartColumn());
		}
	}
}
