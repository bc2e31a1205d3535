package com.tf.calc.doc.util;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;

public final class ClearSupport {
	private ClearSupport() {
	}

	/** Drops the array formulas that lie inside the ranges, so that their cells can be cleared. */
	public static void prepareClear(Sheet sheet, CellRangeList ranges) {
		((CalcSheet) sheet).getArrayFormulaManager().getAreas().removeWithin(ranges.getRanges());
	}
}
