package com.tf.cvcalc.view.edit;

import java.util.HashMap;

/**
 * The arguments of an edit action, by name, with its kind and the validation code of its ranges.
 */
public class EditContext extends HashMap<String, Object> {
    private final int kind;
    private final int code;

    public EditContext(int kind, int code) {
        this.kind = kind;
        this.code = code;
    }

    public int getKind() {
        return kind;
    }

    public int getCode() {
        return code;
    }
}
