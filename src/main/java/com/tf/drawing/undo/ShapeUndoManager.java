package com.tf.drawing.undo;

import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Records changes of a shape list between beginEdit() and recordChanges() as one undoable edit.
 */
public class ShapeUndoManager {
	private final Supplier<IShapeList> shapes;
	private final UndoableEditSupport support;
	private List<ShapeObject> before;

	public ShapeUndoManager(Supplier<IShapeList> shapes, UndoableEditSupport support) {
		this.shapes = shapes;
		this.support = support;
	}

	public void beginEdit() {
		before = new ArrayList<>(shapes.get().getShapes());
	}

	/** Posts an edit when the list differs from the one copied at beginEdit(). */
	public void recordChanges() {
		List<ShapeObject> live = shapes.get().getShapes();
		List<ShapeObject> old = before;
		List<ShapeObject> now = new ArrayList<>(live);
		if (!now.equals(old)) {
			support.postEdit(new AbstractUndoableEdit() {
				@Override
				public void undo() {
					super.undo();
					live.clear();
					live.addAll(old);
				}

				@Override
				public void redo() {
					super.redo();
					live.clear();
					live.addAll(now);
				}
			});
		}
	}

	public void endEdit() {
		before = null;
	}
}
