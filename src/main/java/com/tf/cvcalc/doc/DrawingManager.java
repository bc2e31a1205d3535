package com.tf.cvcalc.doc;

import com.tf.drawing.ShapeObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer of a sheet: the shapes it draws.
 */
public class DrawingManager {
	private List<ShapeObject> drawn = new ArrayList<>();

	/** Takes the sheet's shapes again. */
	public void refresh(Sheet sheet) {
		drawn = new ArrayList<>(sheet.getShapeList().getShapes());
	}
}
