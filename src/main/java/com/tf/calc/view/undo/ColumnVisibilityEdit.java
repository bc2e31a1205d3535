package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.SheetView;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The undoable hiding or showing of columns; states are their hidden flags before, by index.
 */
public class ColumnVisibilityEdit extends RangeEdit {
	public ColumnVisibilityEdit(SheetView view, CalcSheet sheet, CellRangeList ranges, boolean[] states, int[] indices) {
		super("Column Visibility", view, sheet, (CellRangeList) ranges.clone());
	}
}
