package com.tf.calc.doc;

import com.tf.calc.doc.exception.EditException;
import com.tf.calc.view.SheetChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners of each cell that an entry is about to change; a listener may refuse.
 */
public class ChangeSupport {
	private final List<SheetChangeListener> listeners = new ArrayList<>();

	public void addListener(SheetChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SheetChangeListener listener) {
		listeners.remove(listener);
	}

	public void fireChanging(CalcSheet sheet, int row, int col) throws EditException {
		for (SheetChangeListener l : listeners) {
			l.cellChanging(sheet, row, col);
		}
	}
}
