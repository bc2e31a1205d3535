package com.tf.cvcalc.doc;

import com.tf.calc.view.undo.VisibleEdit;
import com.tf.drawing.ShapeObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cell comments of a sheet: each comment's shape and its text.
 */
public class CommentManager {
	private final Map<ShapeObject, String> comments = new HashMap<>();
	private final List<VisibleEdit> listeners = new ArrayList<>();

	public Object getComment(ShapeObject shape) {
		return comments.get(shape);
	}

	/** Sets or, with null, removes the comment of the shape, telling the listeners. */
	public void setComment(ShapeObject shape, String text) {
		String old = text == null ? comments.remove(shape) : comments.put(shape, text);
		for (VisibleEdit l : new ArrayList<>(listeners)) {
			l.commentChanged(shape, old, text);
		}
	}

	public void addEditListener(VisibleEdit listener) {
		listeners.add(listener);
	}

	public void removeEditListener(VisibleEdit listener) {
		listeners.remove(listener);
	}
}
