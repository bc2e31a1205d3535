/*
 * Joins a book view to a read-only formula bar and one undo history. The constructor routes the
 * edits posted to the book view's undo support into the undo manager, and registers this view as
 * the application's active view. setBook swaps the book, empties that history and points the bar
 * at the first cell. The bar shows the input of the remembered cell of the active sheet, and is
 * refreshed on property changes and after every paint of the sheet view.
 */
package com.tf.calc.view;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.undo.RangeEdit;
import com.tf.cvcalc.doc.BookApplication;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JTextField;
import javax.swing.undo.UndoManager;

/**
 * The window content of a book: a formula bar above the book view.
 */
public class CalcRootView extends com.tf.cvcalc.view.RootView implements CalcViewBean {
	private final BookApplication application;
	private final CalcBookView bookView;
	private final JTextField formulaBar = new JTextField();
	private final UndoManager undoManager = new UndoManager();
	private final CalcMainBean mainBean;
	private int barRow;
	private int barColumn;

	public CalcRootView(BookApplication application, CalcBook book) {
		super(new BorderLayout());
		this.application = application;
		bookView = new CalcBookView(book);
		formulaBar.setEditable(false);
		add(formulaBar, BorderLayout.NORTH);
		add(bookView, BorderLayout.CENTER);
		bookView.getUndoSupport().addUndoableEditListener(undoManager);
		// This must come after bookView is assigned, because the bean's shape undo manager takes
		// the book view's undo support at construction.
		mainBean = new CalcMainBean(this);
		application.setActiveView(this);
	}

	@Override
	public CalcBookView getBookView() {
		return bookView;
	}

	public BookApplication getApplication() {
		return application;
	}

	@Override
	public CalcBook getBook() {
		return bookView.getBook();
	}

	/** Shows a new book, with a fresh undo history. */
	public void setBook(CalcBook book) {
		bookView.setBook(book);
		undoManager.discardAllEdits();
		showInFormulaBar(0, 0);
		application.setActiveView(this);
	}

	@Override
	public UndoManager getActiveUndoManager() {
		return undoManager;
	}

	/** An edit over all cells of the shown sheet. */
	@Override
	public RangeEdit createRangeEdit(String name) {
		return new RangeEdit(name, bookView.getSheetView(), (CalcSheet) getBook().getActiveSheet(), null);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		refreshFormulaBar();
		bookView.repaint();
	}

	@Override
	public Object getMainBean() {
		return mainBean;
	}

	/** Shows the cell in the formula bar. */
	public void showInFormulaBar(int row, int col) {
		barRow = row;
		barColumn = col;
		refreshFormulaBar();
	}

	public void refreshFormulaBar() {
		String text = ((CalcSheet) getBook().getActiveSheet()).getInput(barRow, barColumn);
		// Painting the sheet view calls this on every paint, so the field is set only when the
		// text really differs.
		if (!text.equals(formulaBar.getText())) {
			formulaBar.setText(text);
		}
	}
}
