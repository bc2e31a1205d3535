/*
 * Keeps a sheet's shapes and its selection; remove drops a shape from both, while getShapes hands
 * out the live list itself.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape list of a sheet.
 */
public class ShapeList implements IShapeList {
	private final List<ShapeObject> shapes = new ArrayList<>();
	private final ShapeSelection selection = new ShapeSelection();

	@Override
	public List<ShapeObject> getShapes() {
		return shapes;
	}

	@Override
	public ShapeSelection getSelection() {
		return selection;
	}

	@Override
	public void remove(ShapeObject shape) {
		shapes.remove(shape);
		selection.remove(shape);
	}
}
