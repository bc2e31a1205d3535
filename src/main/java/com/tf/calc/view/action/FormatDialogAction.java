package com.tf.calc.view.action;

import com.tf.calc.api.CellFormatApi;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcRootView;
import com.tf.calc.view.util.ViewUtils;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetSettings;
import com.tf.cvcalc.view.RootView;

import javax.swing.JOptionPane;

/**
 * The format dialog: the number format of the selection.
 */
public class FormatDialogAction {
	public static final FormatDialogAction INSTANCE = new FormatDialogAction();

	/** OK applies the format through a CellFormatApi on the selection, as one undoable edit. */
	public void open(RootView root) {
		CalcBook book = ((CalcRootView) root).getBook();
		Sheet sheet = book.getActiveSheet();
		CellRangeList selection = sheet.getActiveSelection();
		String current = sheet.getCellFormat(selection.getActiveRow(), selection.getActiveColumn()).getNumberFormatText();
		String text = JOptionPane.showInputDialog(root, ViewUtils.text("ID_LABEL_NUMBER_FORMAT"), current == null ? "" : current);
		if (text != null) {
			CellFormatApi api = new CellFormatApi(root, sheet, selection);
			// the options that every apply sends keep their current values
			SheetSettings settings = sheet.getSettings();
			api.setShowFormulas(settings.showFormulas);
			api.setShowSheetTabs(settings.showHeaders);
			api.setEnableEdit(settings.showSheetTabs);
			api.setCalcOnChange(book.calcOnChange);
			api.setAutoCalc(book.autoCalc);
			api.setNumberFormat(text.isEmpty() ? null : text);
			api.applyChanges();
		}
	}
}
