package com.tf.calc.view;

import com.tf.calc.view.edit.Clipboard;
import com.tf.cvcalc.doc.CellRange;

/**
 * The outline of the cut range, shown while the cut waits to be pasted.
 */
public class ClipboardMarker {
	private final CalcBookView view;
	private CellRange area;

	public ClipboardMarker(CalcBookView view) {
		this.view = view;
	}

	/** The outlined range of the shown sheet, or null. */
	public CellRange getArea() {
		return area;
	}

	public void refresh() {
		area = Clipboard.getSource() == view.getActiveSheet() ? Clipboard.getArea() : null;
		view.repaint();
	}
}
