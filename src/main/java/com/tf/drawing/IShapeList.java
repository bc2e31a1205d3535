package com.tf.drawing;

import java.util.List;

/**
 * The shapes of a sheet and the ones selected.
 */
public interface IShapeList {
	List<ShapeObject> getShapes();

	ShapeSelection getSelection();

	void remove(ShapeObject shape);
}
