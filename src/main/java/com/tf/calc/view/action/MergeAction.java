package com.tf.calc.view.action;

import com.tf.calc.doc.ArrayFormulaManager;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcViewBean;
import com.tf.calc.view.util.ViewUtils;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;

import javax.swing.JOptionPane;

public final class MergeAction {
	private MergeAction() {
	}

	/** Adds each range as a merged area, in place of the merges it meets. */
	public static void merge(CalcSheet sheet, CellRangeList ranges, ArrayFormulaManager arrays) {
		for (CellRange r : ranges.getRanges()) {
			sheet.getMergeTable().add(r);
		}
	}

	/** Asks whether to merge although only the upper-left values are kept. */
	public static boolean confirmMerge(CalcViewBean bean, ArrayFormulaManager arrays, CellRange[] ranges) {
		return ViewUtils.showConfirm("ID_MSG_MERGE_KEEPS_UPPER_LEFT", JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
	}

	/** Keeps only the upper-left value of each range, then merges. */
	public static void mergeWithContents(CalcViewBean bean, CalcSheet sheet, CellRangeList ranges,
			ArrayFormulaManager arrays, CellRange[] original) {
		sheet.cellsPastUpperLeft(original).forEach(Cell::clearContents);
		merge(sheet, ranges, arrays);
	}
}
