package com.tf.drawing;

import com.tf.drawing.undo.ShapeUndoManager;

/**
 * A view that draws shapes and records their changes.
 */
public interface DrawingBean {
	ShapeUndoManager getShapeUndoManager();
}
