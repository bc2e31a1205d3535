/*
 * Wraps an array of ranges in a CellRangeList through its constructor.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;

public final class RangeArrays {
	private RangeArrays() {
	}

	public static CellRangeList toList(CellRange[] ranges) {
		return new CellRangeList(ranges);
	}
}
