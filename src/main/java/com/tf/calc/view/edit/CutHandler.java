package com.tf.calc.view.edit;

import javax.swing.undo.UndoableEdit;

/**
 * Cuts cells to the program's clipboard.
 */
public interface CutHandler {
	/** Answers whether a cut may start. */
	boolean prepare();

	void cut(EditParameters params);

	/** The undoable edit of the last cut, or null. */
	UndoableEdit getEdit();
}
