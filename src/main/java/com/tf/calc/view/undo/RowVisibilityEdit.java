package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.SheetView;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The undoable hiding or showing of rows; states are their hidden flags before, by index.
 */
public class RowVisibilityEdit extends RangeEdit {
	public RowVisibilityEdit(SheetView view, CalcSheet sheet, CellRangeList ranges, boolean[] states, int[] indices) {
		super("Row Visibility", view, sheet, (CellRangeList) ranges.clone());
	}
}
