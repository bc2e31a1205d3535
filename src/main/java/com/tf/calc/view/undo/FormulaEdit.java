package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.SheetView;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The undoable entry of a formula or value: the cells of the ranges it may write.
 */
public class FormulaEdit extends RangeEdit {
	public FormulaEdit(SheetView view, CalcSheet sheet, int activeRow, int activeCol, CellRangeList ranges,
			boolean fillArea, boolean keepFormat) {
		super(fillArea ? "Fill" : "Entry", view, sheet, (CellRangeList) ranges.clone());
	}
}
