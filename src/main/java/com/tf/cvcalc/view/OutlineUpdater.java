package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;

import java.util.Map;

public final class OutlineUpdater {
	private OutlineUpdater() {
	}

	/** Marks the outline groups inside the range collapsed when hidden, else expanded. */
	public static void updateHidden(Sheet sheet, CellRange range, boolean hidden) {
		for (Map.Entry<CellRange, Boolean> group : sheet.getOutlineGroups().entrySet()) {
			if (range.contains(group.getKey())) {
				group.setValue(hidden);
			}
		}
	}
}
