package com.tf.cvcalc.doc;

public final class SheetResolver {
	private SheetResolver() {
	}

	/** The index of the sheet in its book. */
	public static int resolve(Sheet sheet) {
		return sheet.getBook().indexOf(sheet);
	}
}
