package com.tf.cvcalc.doc.util;

import java.io.File;
import java.io.IOException;

public final class PathUtil {
	private PathUtil() {
	}

	/** The canonical absolute path; the absolute one when it cannot be resolved. */
	public static String normalize(String path) {
		File file = new File(path);
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			return file.getAbsolutePath();
		}
	}
}
