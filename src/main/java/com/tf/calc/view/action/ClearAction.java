package com.tf.calc.view.action;

import com.tf.calc.doc.ArrayFormulaManager;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.util.ViewUtils;
import com.tf.cvcalc.doc.CellRangeList;

import javax.swing.JOptionPane;

public final class ClearAction {
	private ClearAction() {
	}

	/** True, after a message, when the ranges cut a merged area. */
	public static boolean isBlocked(CalcSheet sheet, CellRangeList ranges) {
		return refuse(sheet.getMergeTable().findPartialMerge(ranges) != null, "ID_MSG_CANNOT_CLEAR_PART_OF_MERGED_CELLS");
	}

	/** True, after a message, when the ranges cut an array formula. */
	public static boolean isContentBlocked(CalcSheet sheet, CellRangeList ranges) {
		return refuse(!ArrayFormulaManager.canModify(sheet, ranges), "ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY");
	}

	private static boolean refuse(boolean blocked, String key) {
		if (blocked) {
			ViewUtils.showMessage(key, JOptionPane.WARNING_MESSAGE);
		}
		return blocked;
	}
}
