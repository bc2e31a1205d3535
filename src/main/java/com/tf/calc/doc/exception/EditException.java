package com.tf.calc.doc.exception;

/** An edit that the sheet refuses; the message is a message key. */
public class EditException extends Exception {
	public EditException(String key) {
		super(key);
	}
}
