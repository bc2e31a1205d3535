package com.tf.cvcalc.view;

import java.beans.PropertyChangeListener;

/**
 * A view that edits on ranges work through; it follows the changes they announce.
 */
public interface ViewBean extends PropertyChangeListener {
	BookView getBookView();

	Object getMainBean();
}
