package com.tf.calc.view;

import com.tf.calc.doc.CalcBook;

/**
 * The book view of the program.
 */
public class CalcBookView extends BookView {
	private final ClipboardMarker clipboardMarker = new ClipboardMarker(this);

	public CalcBookView(CalcBook book) {
		super(book);
	}

	public SheetView getActiveSheetView() {
		return getSheetView();
	}

	/** True for an array formula, written {=...}. */
	public boolean getFormulaOptions(String text) {
		return text.startsWith("{=") && text.endsWith("}");
	}

	@Override
	public CalcBook getBook() {
		return (CalcBook) book;
	}

	public ClipboardMarker getClipboardMarker() {
		return clipboardMarker;
	}
}
