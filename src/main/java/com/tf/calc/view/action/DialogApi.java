/*
 * Opens option-pane dialogs for a root view's active sheet and writes the entered header, footer
 * or print area to that sheet only when the user confirms.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcRootView;
import com.tf.calc.view.util.ViewUtils;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;

import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The settings dialogs of a root view's active sheet. OK applies, Cancel changes nothing.
 */
public class DialogApi {
	private final CalcRootView root;

	public DialogApi(CalcRootView root) {
		this.root = root;
	}

	/**
	 * Read again on each call, so each step uses the sheet that is active at that moment.
	 */
	private CalcSheet sheet() {
		return (CalcSheet) root.getBook().getActiveSheet();
	}

	public void showFormatSettings() {
		FormatDialogAction.INSTANCE.open(root);
	}

	public void showHeaderSettings() {
		JTextField header = new JTextField(sheet().getHeader(), 30);
		JTextField footer = new JTextField(sheet().getFooter(), 30);
		Object[] fields = {ViewUtils.text("ID_LABEL_HEADER"), header, ViewUtils.text("ID_LABEL_FOOTER"), footer};
		if (JOptionPane.showConfirmDialog(root, fields, ViewUtils.text("ID_TITLE"), JOptionPane.OK_CANCEL_OPTION)
				== JOptionPane.OK_OPTION) {
			sheet().setHeaderFooter(header.getText(), footer.getText());
		}
	}

	/** The print area as addresses such as "A1:C3"; an empty one clears it. */
	public void showPrintSettings() {
		CellRangeList area = sheet().getPrintArea();
		String text = JOptionPane.showInputDialog(root, ViewUtils.text("ID_LABEL_PRINT_AREA"), area == null ? "" : area.toString());
		try {
			if (text != null) {
				// Cancel gives null and changes nothing; a blank text clears the area, and
				// "A1:C3,E5" becomes a list of two parsed ranges.
				sheet().setPrintArea(text.isBlank() ? null
						: new CellRangeList(Arrays.stream(text.split(",")).map(CellRange::parse).toArray(CellRange[]::new)));
			}
		} catch (IllegalArgumentException e) {
			// A parse failure happens before setPrintArea is called, so the area stays as it was
			// and only the exception's message is shown.
			ViewUtils.showMessage(e.getMessage(), JOptionPane.WARNING_MESSAGE);
		}
	}
}
