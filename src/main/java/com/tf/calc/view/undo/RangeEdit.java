package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.SheetView;
import com.tf.cvcalc.doc.CellRangeList;

import javax.swing.undo.CompoundEdit;

/**
 * An undoable change of the cells of some ranges (of all cells when the ranges are null) and of
 * the sheet's line sizes and merges: start() copies them before the change, finish() after.
 */
public class RangeEdit extends CompoundEdit {
	private final String name;
	private final SheetView view;
	private final CalcSheet sheet;
	private final CellRangeList ranges;
	private final boolean withSettings;
	private CalcSheet.State before;
	protected CalcSheet.State after;

	public RangeEdit(String name, SheetView view, CalcSheet sheet, CellRangeList ranges) {
		this(name, view, sheet, ranges, false);
	}

	/** withSettings: the sheet's view settings and protection are part of the change too. */
	protected RangeEdit(String name, SheetView view, CalcSheet sheet, CellRangeList ranges, boolean withSettings) {
		this.name = name;
		this.view = view;
		this.sheet = sheet;
		this.ranges = ranges;
		this.withSettings = withSettings;
	}

	public void start() {
		before = sheet.capture(ranges, withSettings);
	}

	public void finish() {
		if (isInProgress()) {
			end();
		}
		after = sheet.capture(ranges, withSettings);
	}

	@Override
	public void undo() {
		super.undo();
		sheet.restore(before);
		view.repaintRanges(ranges);
	}

	@Override
	public void redo() {
		super.redo();
		sheet.restore(after);
		view.repaintRanges(ranges);
	}

	/** A compound edit with no child edits would not count for the undo manager; this one does. */
	@Override
	public boolean isSignificant() {
		return true;
	}

	@Override
	public String getPresentationName() {
		return name;
	}
}
