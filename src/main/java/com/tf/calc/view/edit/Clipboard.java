package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;

import java.util.HashMap;
import java.util.Map;

/**
 * The program's clipboard: the cells of the last cut, until they are pasted.
 */
public final class Clipboard {
	private static Sheet source;
	private static CellRange area;
	/** The cut cells by their offset from the range's top-left. */
	private static Map<Long, Cell> cells = new HashMap<>();

	private Clipboard() {
	}

	public static Sheet getSource() {
		return source;
	}

	public static CellRange getArea() {
		return area;
	}

	/** Copies the cells of the range and clears them. */
	static void cut(CalcSheet sheet, CellRange range) {
		cells = new HashMap<>();
		sheet.getCells().forEach((k, c) -> {
			if (range.contains(Sheet.rowOf(k), Sheet.columnOf(k))) {
				cells.put(Sheet.key(Sheet.rowOf(k) - range.getStartRow(), Sheet.columnOf(k) - range.getStartColumn()), c.copy());
			}
		});
		source = sheet;
		area = range;
		sheet.clearAll(new CellRangeList(range));
	}

	/** The area the cut cells fill when pasted at the target's top-left; null when nothing is cut. */
	public static CellRange target(CellRange at) {
		return area == null ? null : new CellRange(at.getStartRow(), at.getStartColumn(),
				at.getStartRow() + area.getRowCount() - 1, at.getStartColumn() + area.getColumnCount() - 1);
	}

	/**
	 * Writes the cut cells at the cell, points the sheet's references to the cut cells where they
	 * now stand, and empties the clipboard.
	 */
	static void paste(CalcSheet sheet, int row, int col) {
		sheet.clearAll(new CellRangeList(target(new CellRange(row, col, row, col))));
		cells.forEach((k, c) -> sheet.getCells().put(Sheet.key(row + Sheet.rowOf(k), col + Sheet.columnOf(k)), c));
		if (source == sheet) {
			sheet.rewrite((r, c) -> area.contains(r, c) ? new int[] {r + row - area.getStartRow(), c + col - area.getStartColumn()}
					: new int[] {r, c});
		}
		cells = new HashMap<>();
		source = null;
		area = null;
	}
}
