package com.tf.calc.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Options of a book view, such as "String Path" (the file shown) and "boolean ASync".
 */
public class ViewOptions {
	private final Map<String, String> values = new HashMap<>();

	public String getString(String key, String defaultValue) {
		return values.getOrDefault(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String v = values.get(key);
		return v == null ? defaultValue : Boolean.parseBoolean(v);
	}

	public void set(String key, Object value) {
		values.put(key, String.valueOf(value));
	}
}
