/*
 * Checked exception whose message is copied from the cause it wraps.
 */
package com.tf.cvcalc.doc.formula;

public class FormulaException extends Exception {
	public FormulaException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
