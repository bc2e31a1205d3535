package com.tf.common.debug;

public class Debug {
	/** Set by the system property tf.debug=true. */
	public static final boolean ENABLED = Boolean.getBoolean("tf.debug");
}
