package com.tf.calc.ctrl.edit;

import com.tf.calc.view.edit.Clipboard;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;

public final class PasteValidator {
	private PasteValidator() {
	}

	/**
	 * 1 when the cut cells may be pasted at the target; -1 when nothing is cut, -2 for more than
	 * one target range, -8 when the pasted area would cut a merged area.
	 */
	public static int validate(Sheet sheet, CellRange[] targets) {
		if (Clipboard.getArea() == null) {
			return -1;
		}
		if (targets.length != 1) {
			return -2;
		}
		return sheet.getMergeTable().findPartial(new CellRange[] {Clipboard.target(targets[0])}) != null ? -8 : 1;
	}
}
