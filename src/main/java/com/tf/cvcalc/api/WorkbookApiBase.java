package com.tf.cvcalc.api;

import com.tf.common.api.Controller;
import com.tf.common.api.SheetApi;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.BookModel;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.RootView;

/**
 * The scripting API of a book shown by a controller.
 */
public abstract class WorkbookApiBase {
	protected Controller controller;
	protected BookModel model;

	protected WorkbookApiBase(Controller controller, BookModel model) {
		this.controller = controller;
		this.model = model;
	}

	/** A sheet of the book the controller shows now: the model, until a file replaces it. */
	public SheetApi getSheet(int index) {
		Book book = controller instanceof RootView ? ((RootView) controller).getBook() : (Book) model;
		return createHelper(book.getSheet(index));
	}

	protected ApiManager getApiManager() {
		return new ApiManager(controller);
	}

	protected abstract SheetApi createHelper(Sheet sheet);
}
