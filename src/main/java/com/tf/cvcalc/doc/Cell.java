package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.formula.Formula;

/**
 * A cell: a number, a text or a formula, and its format.
 */
public class Cell implements Cloneable {
	/** A Double or a String; null when empty or when the cell holds a formula. */
	public Object value;
	public Formula formula;
	/** The formula as entered, without '='. */
	public String formulaText;
	public CellFormat format = new CellFormat();

	public boolean isEmpty() {
		return value == null && formula == null;
	}

	public void clearContents() {
		value = null;
		formula = null;
		formulaText = null;
	}

	public Cell copy() {
		try {
			Cell c = (Cell) clone();
			c.format = format.copy();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
