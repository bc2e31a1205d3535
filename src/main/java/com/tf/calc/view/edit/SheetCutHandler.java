package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.RangeEdit;
import com.tf.cvcalc.doc.BookApplication;
import com.tf.cvcalc.doc.CellRangeList;

import javax.swing.undo.UndoableEdit;

/**
 * Cuts a single range of a sheet.
 */
public class SheetCutHandler implements CutHandler {
	private RangeEdit edit;

	/** Refuses a cut while the active view's sheet has more than one range selected. */
	@Override
	public boolean prepare() {
		return BookApplication.getCurrent().getActiveView().getBook().getActiveSheet().getSelection().getRangeCount() <= 1;
	}

	/** Cuts the one range of "ranges"; a list of several ranges cuts nothing. */
	@Override
	public void cut(EditParameters params) {
		CellRangeList ranges = (CellRangeList) params.get("ranges");
		CalcSheet sheet = (CalcSheet) params.get("sheet");
		if (ranges.getRangeCount() == 1) {
			edit = new RangeEdit("Cut", ((CalcBookView) params.get("bookView")).getSheetView(), sheet, ranges);
			edit.start();
			Clipboard.cut(sheet, ranges.getRange(0));
			edit.finish();
		}
	}

	@Override
	public UndoableEdit getEdit() {
		return edit;
	}
}
