package com.tf.calc.view;

import com.tf.calc.view.undo.RangeEdit;
import com.tf.cvcalc.view.ViewBean;

import javax.swing.undo.UndoManager;

/**
 * The view bean of the program, with its undo history.
 */
public interface CalcViewBean extends ViewBean {
	UndoManager getActiveUndoManager();

	RangeEdit createRangeEdit(String name);
}
