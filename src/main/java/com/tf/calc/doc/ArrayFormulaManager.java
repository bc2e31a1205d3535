package com.tf.calc.doc;

import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.MergeTable;

/**
 * The array formulas of a sheet: each is entered once over its area.
 */
public class ArrayFormulaManager {
	private final CalcSheet sheet;
	private final MergeTable areas;

	public ArrayFormulaManager(CalcSheet sheet, MergeTable areas) {
		this.sheet = sheet;
		this.areas = areas;
	}

	public MergeTable getAreas() {
		return areas;
	}

	/**
	 * False when merging the ranges would cut an array or drop a value: only the upper-left cell
	 * of each range may hold one.
	 */
	public boolean canMerge(CellRange[] ranges) {
		return areas.findPartial(ranges) == null && sheet.cellsPastUpperLeft(ranges).stream().allMatch(Cell::isEmpty);
	}

	/** False when the ranges cut an array. */
	public static boolean canModify(CalcSheet sheet, CellRangeList ranges) {
		return sheet.getArrayFormulaManager().areas.findPartialMerge(ranges) == null;
	}
}
