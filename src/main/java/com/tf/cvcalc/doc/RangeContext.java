package com.tf.cvcalc.doc;

/**
 * Ranges of one sheet, named by the sheet's index in its book.
 */
public class RangeContext extends CellRangeList {
	private final int sheetIndex;

	public RangeContext(int sheetIndex, CellRanges ranges) {
		super(ranges instanceof CellRange ? new CellRange[] {(CellRange) ranges}
				: ((CellRangeList) ranges).getRanges());
		this.sheetIndex = sheetIndex;
	}

	public int getSheetIndex() {
		return sheetIndex;
	}
}
