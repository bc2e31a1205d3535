package com.tf.cvcalc.view.edit;

import java.util.HashMap;

/**
 * The arguments of an edit action, by name.
 */
public class EditContext extends HashMap<String, Object> {
	/** kind names the edit (1 paste) and code is the validation code of its ranges. */
	public EditContext(int kind, int code) {
		put("kind", kind);
		put("code", code);
	}
}
