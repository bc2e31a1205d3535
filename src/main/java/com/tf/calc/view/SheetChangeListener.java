package com.tf.calc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.EditException;

/**
 * Guards an entry: refuses a change to a locked cell of its sheet while the sheet is protected.
 */
public class SheetChangeListener {
	private final CalcSheet sheet;

	public SheetChangeListener(CalcSheet sheet) {
		this.sheet = sheet;
	}

	public void cellChanging(CalcSheet changed, int row, int col) throws EditException {
		if (changed == sheet && sheet.getProtection().isProtected() && sheet.getCellFormat(row, col).isLocked()) {
			throw new EditException("ID_MSG_PROTECTED_CELL");
		}
	}
}
