package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The undoable merge of ranges: copied when made, and again when first undone.
 */
public class MergeEdit extends RangeEdit {
	public MergeEdit(String name, CalcBookView view, CalcSheet sheet, CellRangeList ranges) {
		super(name, view.getSheetView(), sheet, ranges);
		start();
		end();
	}

	@Override
	public void undo() {
		if (after == null) {
			finish();
		}
		super.undo();
	}
}
