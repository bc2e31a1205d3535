/*
 * Swing panel with a border layout that holds a book; setBook swaps the book and asks for relayout
 * and repaint, and the active sheet is read from the current book.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.Sheet;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The view of a book.
 */
public class BookView extends JPanel {
	protected Book book;

	public BookView(Book book) {
		super(new BorderLayout());
		this.book = book;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
		revalidate();
		repaint();
	}

	public Sheet getActiveSheet() {
		return book.getActiveSheet();
	}
}
