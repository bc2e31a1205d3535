package com.tf.calc.view;

import com.tf.drawing.DrawingBean;
import com.tf.drawing.undo.ShapeUndoManager;

/**
 * The drawing side of a root view: records shape changes of the shown sheet.
 */
public class CalcMainBean implements DrawingBean {
	private final ShapeUndoManager shapeUndoManager;

	public CalcMainBean(CalcRootView root) {
		shapeUndoManager = new ShapeUndoManager(() -> root.getBook().getActiveSheet().getShapeList(),
				root.getBookView().getUndoSupport());
	}

	@Override
	public ShapeUndoManager getShapeUndoManager() {
		return shapeUndoManager;
	}
}
