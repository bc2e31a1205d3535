/*
 * Sets thin borders on the cells of each range in place, choosing per cell which sides get border
 * 1 from the position and whether the cell lies on the range's first or last row or column, inside
 * one RangeEdit posted for undo before the view repaints.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcViewBean;
import com.tf.calc.view.undo.RangeEdit;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;

public final class BorderAction {
	private BorderAction() {
	}

	/**
	 * Draws thin borders on the ranges as one undoable edit: position 0 none, 1 top, 2 bottom,
	 * 3 left, 4 right, 5 outline, 6 all.
	 */
	public static void apply(CalcViewBean bean, Sheet sheet, CellRangeList ranges, int position) {
		CalcBookView view = (CalcBookView) bean.getBookView();
		RangeEdit edit = new RangeEdit("Border", view.getSheetView(), (CalcSheet) sheet, (CellRangeList) ranges.clone());
		// Copies the cells before any format changes, so undo can restore them.
		edit.start();
		boolean all = position == 6;
		boolean outline = position == 5;
		for (CellRange r : ranges.getRanges()) {
			for (int row = r.getStartRow(); row <= r.getEndRow(); row++) {
				for (int col = r.getStartColumn(); col <= r.getEndColumn(); col++) {
					CellFormat f = ((CalcSheet) sheet).cellAt(row, col).format;
					// Sides not chosen keep their current value, except with position 0, which
					// clears them; for outline on rows 2 to 4 and columns 1 to 3, cell (3, 1) gets
					// only its left side.
					boolean top = all || row == r.getStartRow() && (position == 1 || outline);
					boolean bottom = all || row == r.getEndRow() && (position == 2 || outline);
					boolean left = all || col == r.getStartColumn() && (position == 3 || outline);
					boolean right = all || col == r.getEndColumn() && (position == 4 || outline);
					f.topBorder = position == 0 ? 0 : top ? 1 : f.topBorder;
					f.bottomBorder = position != 0 && (bottom || f.bottomBorder);
					f.leftBorder = position == 0 ? 0 : left ? 1 : f.leftBorder;
					f.rightBorder = position == 0 ? 0 : right ? 1 : f.rightBorder;
				}
			}
		}
		edit.finish();
		view.getUndoSupport().postEdit(edit);
		view.repaint();
	}
}
