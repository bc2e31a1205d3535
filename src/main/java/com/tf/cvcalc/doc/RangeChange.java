package com.tf.cvcalc.doc;

/**
 * Ranges of one sheet whose cells have changed and need repainting.
 */
public class RangeChange extends RangeContext {
	public RangeChange(int sheetIndex, CellRanges ranges) {
		super(sheetIndex, ranges);
	}
}
