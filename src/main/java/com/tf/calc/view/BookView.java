package com.tf.calc.view;

import com.tf.cvcalc.doc.Book;

import javax.swing.JScrollPane;
import javax.swing.undo.UndoableEditSupport;

/**
 * A book view with its options, its sheet view and the support its edits are posted to.
 */
public class BookView extends com.tf.cvcalc.view.BookView {
	private final ViewOptions options = new ViewOptions();
	private final UndoableEditSupport undoSupport = new UndoableEditSupport(this);
	private final SheetView sheetView = new SheetView(this);

	public BookView(Book book) {
		super(book);
		add(new JScrollPane(sheetView));
	}

	public ViewOptions getOptions() {
		return options;
	}

	public SheetView getSheetView() {
		return sheetView;
	}

	public UndoableEditSupport getUndoSupport() {
		return undoSupport;
	}
}
