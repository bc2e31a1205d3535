package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged areas of a sheet. The same table keeps the areas of array formulas.
 */
public class MergeTable {
	private List<CellRange> areas = new ArrayList<>();

	public List<CellRange> getAreas() {
		return areas;
	}

	public int getCount() {
		return areas.size();
	}

	public boolean hasFullRowMerge(Sheet sheet) {
		return areas.stream().anyMatch(a -> a.getStartRow() == 0 && a.getEndRow() == sheet.getMaxRow());
	}

	public boolean hasFullColumnMerge(Sheet sheet) {
		return areas.stream().anyMatch(a -> a.getStartColumn() == 0 && a.getEndColumn() == sheet.getMaxColumn());
	}

	/** The area that holds the cell, or null. */
	public CellRange find(int row, int col) {
		return areas.stream().filter(a -> a.contains(row, col)).findFirst().orElse(null);
	}

	/** An area that the ranges cut: one that meets them but lies in none of them, or null. */
	public CellRange findPartial(CellRange[] ranges) {
		for (CellRange a : areas) {
			boolean meets = false;
			boolean inside = false;
			for (CellRange r : ranges) {
				meets |= r.intersects(a);
				inside |= r.contains(a);
			}
			if (meets && !inside) {
				return a;
			}
		}
		return null;
	}

	public CellRange findPartialMerge(CellRangeList ranges) {
		return findPartial(ranges.getRanges());
	}

	/** Adds an area in place of the areas it meets. */
	public void add(CellRange area) {
		areas.removeIf(area::intersects);
		areas.add(area);
	}

	/** Removes the areas that lie inside one of the ranges. */
	public void removeWithin(CellRange[] ranges) {
		for (CellRange r : ranges) {
			areas.removeIf(r::contains);
		}
	}

	/** Moves the areas as Sheet.shift moves cells. */
	public void shift(boolean vertical, int from, int n, int lo, int hi) {
		List<CellRange> moved = new ArrayList<>();
		for (CellRange a : areas) {
			int start = vertical ? a.getStartRow() : a.getStartColumn();
			int end = vertical ? a.getEndRow() : a.getEndColumn();
			int crossStart = vertical ? a.getStartColumn() : a.getStartRow();
			int crossEnd = vertical ? a.getEndColumn() : a.getEndRow();
			int d = crossStart < lo || crossEnd > hi || start < from ? 0 : n;
			if (n < 0 && d != 0 && start < from - n) {
				if (end < from - n) {
					continue;
				}
				d = 0;
			}
			moved.add(vertical ? new CellRange(start + d, crossStart, end + d, crossEnd)
					: new CellRange(crossStart, start + d, crossEnd, end + d));
		}
		areas = moved;
	}

	public MergeTable copy() {
		MergeTable t = new MergeTable();
		t.areas = new ArrayList<>(areas);
		return t;
	}
}
