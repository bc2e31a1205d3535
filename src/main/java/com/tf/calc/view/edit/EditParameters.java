package com.tf.calc.view.edit;

import java.util.HashMap;

/**
 * The arguments of a cut, by name.
 */
public class EditParameters extends HashMap<String, Object> {
}
