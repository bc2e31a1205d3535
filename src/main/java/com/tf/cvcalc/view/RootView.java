package com.tf.cvcalc.view;

import com.tf.common.api.ApiContext;
import com.tf.cvcalc.doc.Book;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The top panel of a book's window, which the scripting API drives.
 */
public abstract class RootView extends JPanel implements ApiContext {
	protected RootView(LayoutManager layout) {
		super(layout);
	}

	public abstract Book getBook();
}
