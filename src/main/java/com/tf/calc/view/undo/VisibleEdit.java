package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.CommentManager;
import com.tf.drawing.ShapeObject;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Listens to a comment manager and posts each change of a comment as an undoable edit.
 */
public class VisibleEdit {
	private final CommentManager manager;
	private final UndoableEditSupport support;

	public VisibleEdit(CommentManager manager, UndoableEditSupport support) {
		this.manager = manager;
		this.support = support;
	}

	public void commentChanged(ShapeObject shape, String oldText, String newText) {
		support.postEdit(new AbstractUndoableEdit() {
			@Override
			public void undo() {
				super.undo();
				manager.setComment(shape, oldText);
			}

			@Override
			public void redo() {
				super.redo();
				manager.setComment(shape, newText);
			}
		});
	}
}
