package com.tf.calc.view.action;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.ShapeObject;

/**
 * Actions on cell comments.
 */
public enum CommentAction {
	DELETE;

	/** Deletes the comment and its shape. */
	public void perform(CalcBookView view, Sheet sheet, ShapeObject shape) {
		sheet.getCommentManager().setComment(shape, null);
		sheet.getShapeList().remove(shape);
		view.repaint();
	}
}
