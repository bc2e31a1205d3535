package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A book: its sheets and colour palette.
 */
public class Book {
	protected final List<Sheet> sheets = new ArrayList<>();
	private final Palette palette = new Palette();

	public Palette getPalette() {
		return palette;
	}

	public Sheet getSheet(int index) {
		return sheets.get(index);
	}

	public int getSheetCount() {
		return sheets.size();
	}

	public int indexOf(Sheet sheet) {
		return sheets.indexOf(sheet);
	}

	/** The sheet the views show. */
	public Sheet getActiveSheet() {
		return sheets.get(0);
	}
}
