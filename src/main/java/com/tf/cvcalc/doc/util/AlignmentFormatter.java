/*
 * Collects alignment edits as queued changes to a cell format. On apply, every queued change runs
 * on each cell of the given ranges, and then each range is merged when a merge was asked for.
 */
package com.tf.cvcalc.doc.util;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Applies alignment settings to ranges; each flag says whether the value after it applies.
 */
public class AlignmentFormatter {
	private final CalcSheet sheet;
	private final List<Consumer<CellFormat>> changes = new ArrayList<>();
	private boolean merge;

	public AlignmentFormatter(Sheet sheet) {
		this.sheet = (CalcSheet) sheet;
	}

	/** horizontal is 8388608, 16777216 or 33554432 for left, centre or right. */
	public void setAlignment(boolean horizontalChanged, int horizontal, boolean verticalChanged, byte vertical,
			boolean indentChanged, int indent, boolean wrapChanged, boolean wrapText, boolean shrinkChanged,
			boolean shrinkToFit, boolean mergeChanged, boolean merge, boolean rotationChanged, short rotation) {
		// Only flagged values are queued, each lambda keeping its value; calls add to the queue
		// without clearing it, so a later change to the same field wins.
		add(horizontalChanged, f -> f.horizontalAlign = CalcSheet.toAlignment(horizontal));
		add(verticalChanged, f -> f.verticalAlign = vertical);
		add(indentChanged, f -> f.indent = (byte) indent);
		add(wrapChanged, f -> f.wrapText = wrapText);
		add(shrinkChanged, f -> f.shrinkToFit = (short) (shrinkToFit ? 1 : 0));
		add(rotationChanged, f -> f.rotation = (byte) rotation);
		// Set only when both flags are true, and each call replaces it.
		this.merge = mergeChanged && merge;
	}

	private void add(boolean changed, Consumer<CellFormat> change) {
		if (changed) {
			changes.add(change);
		}
	}

	public void apply(CellRangeList ranges) {
		sheet.formatCells(ranges.getRanges(), f -> changes.forEach(c -> c.accept(f)));
		if (merge) {
			for (CellRange r : ranges.getRanges()) {
				// Each range becomes its own merge.
				sheet.getMergeTable().add(r);
			}
		}
	}
}
