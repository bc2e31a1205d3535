package com.tf.io;

import java.io.File;

/** A file the program reads or writes. */
public class XFile extends File {
	public XFile(String path) {
		super(path);
	}
}
