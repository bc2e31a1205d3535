package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.SheetView;
import com.tf.cvcalc.doc.RangeContext;

/**
 * The undoable apply of staged format changes: the cells, their rows and columns and, with
 * withSettings, the sheet's view settings and protection.
 */
public class CellFormatEdit extends RangeEdit {
	public CellFormatEdit(String name, SheetView view, CalcSheet sheet, RangeContext ranges, boolean withSettings) {
		super(name, view, sheet, ranges, withSettings);
	}

	public void captureBefore() {
		start();
	}

	public void captureAfter() {
		finish();
	}
}
