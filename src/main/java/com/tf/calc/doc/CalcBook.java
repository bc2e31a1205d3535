package com.tf.calc.doc;

import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.BookModel;

/**
 * A book of the program, with its calculation settings. A new book has one sheet, "Sheet1".
 */
public class CalcBook extends Book implements BookModel {
	private final ChangeSupport changeSupport = new ChangeSupport();
	public boolean calcOnChange = true;
	public boolean calcOnEdit = true;
	public boolean autoCalc = true;

	public CalcBook() {
		sheets.add(new CalcSheet(this, "Sheet1"));
	}

	public ChangeSupport getChangeSupport() {
		return changeSupport;
	}
}
