package com.tf.cvcalc.doc;

/**
 * The autofilter of a sheet: its range and whether it hides rows now.
 */
public class AutoFilter {
	private CellRange range;
	private boolean filtered;

	public CellRange getRange() {
		return range;
	}

	public boolean isFiltered() {
		return filtered;
	}
}
