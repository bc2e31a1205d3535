/*
 * Pastes through Clipboard.paste inside a RangeEdit, then posts the edit, refreshes the clipboard
 * marker and repaints.
 */
package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.RangeEdit;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.view.edit.EditAction;
import com.tf.cvcalc.view.edit.EditContext;

/**
 * Pastes the clipboard's cells at the top-left of the target range, as one undoable edit.
 */
public class CalcEditAction implements EditAction {
	private final EditContext args;

	public CalcEditAction(EditContext args) {
		this.args = args;
	}

	@Override
	public void run() {
		CalcBookView view = (CalcBookView) args.get("bookView");
		CalcSheet sheet = (CalcSheet) args.get("sheet");
		// Only the first range's top-left cell is used as the paste point.
		CellRange at = ((CellRangeList) args.get("ranges")).getRange(0);
		// Null ranges make the edit capture all cells, since the paste clears its target area and
		// may rewrite references anywhere on the sheet.
		RangeEdit edit = new RangeEdit("Paste", view.getSheetView(), sheet, null);
		edit.start();
		Clipboard.paste(sheet, at.getStartRow(), at.getStartColumn());
		edit.finish();
		view.getUndoSupport().postEdit(edit);
		view.getClipboardMarker().refresh();
		view.repaint();
	}
}
