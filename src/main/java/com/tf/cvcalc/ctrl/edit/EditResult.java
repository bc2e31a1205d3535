package com.tf.cvcalc.ctrl.edit;

public final class EditResult {
	private EditResult() {
	}

	/** Positive codes are successes, others name the reason of a failure. */
	public static boolean isSuccess(int code) {
		return code > 0;
	}
}
