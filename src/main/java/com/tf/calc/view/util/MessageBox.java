package com.tf.calc.view.util;

public final class MessageBox {
	private MessageBox() {
	}

	/** The message dialog of ViewUtils.showMessage. */
	public static void show(String key, int type) {
		ViewUtils.showMessage(key, type);
	}
}
