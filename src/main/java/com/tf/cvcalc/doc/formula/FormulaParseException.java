package com.tf.cvcalc.doc.formula;

/**
 * Checked exception for unparsable formula text; the message gives the reason.
 */
public class FormulaParseException extends Exception {
	public FormulaParseException(String message) {
		super(message);
	}
}
