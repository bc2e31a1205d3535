package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * A list of cell ranges. Range 0 is the active range and its top-left cell the active cell.
 */
public class CellRangeList implements CellSelection, CellRanges, Cloneable {
	protected List<CellRange> ranges = new ArrayList<>();

	public CellRangeList(CellRange... ranges) {
		this.ranges.addAll(Arrays.asList(ranges));
	}

	public CellRange getRange(int index) {
		return ranges.get(index);
	}

	public CellRange[] getRanges() {
		return ranges.toArray(new CellRange[0]);
	}

	public void setRanges(CellRange[] ranges) {
		this.ranges = new ArrayList<>(Arrays.asList(ranges));
	}

	public int getRangeCount() {
		return ranges.size();
	}

	public int getActiveRow() {
		return ranges.get(0).getStartRow();
	}

	public int getActiveColumn() {
		return ranges.get(0).getStartColumn();
	}

	/** True when every range spans all rows of the sheet. */
	public boolean isEntireColumns(Sheet sheet) {
		return ranges.stream().allMatch(r -> r.getStartRow() == 0 && r.getEndRow() == sheet.getMaxRow());
	}

	/** True when every range spans all columns of the sheet. */
	public boolean isEntireRows(Sheet sheet) {
		return ranges.stream().allMatch(r -> r.getStartColumn() == 0 && r.getEndColumn() == sheet.getMaxColumn());
	}

	public boolean coversAllRows(Sheet sheet) {
		return isEntireColumns(sheet);
	}

	public boolean coversAllColumns(Sheet sheet) {
		return isEntireRows(sheet);
	}

	/** The hidden flags of getColumnIndices(), in that order. */
	public boolean[] getColumnStates(Sheet sheet) {
		return sheet.getColumnTable().getHidden(getColumnIndices());
	}

	public int[] getColumnIndices() {
		return indices(false);
	}

	/** The hidden flags of getRowIndices(), in that order. */
	public boolean[] getRowStates(Sheet sheet) {
		return sheet.getRowTable().getHidden(getRowIndices());
	}

	public int[] getRowIndices() {
		return indices(true);
	}

	private int[] indices(boolean rows) {
		TreeSet<Integer> set = new TreeSet<>();
		for (CellRange r : ranges) {
			int end = rows ? r.getEndRow() : r.getEndColumn();
			for (int i = rows ? r.getStartRow() : r.getStartColumn(); i <= end; i++) {
				set.add(i);
			}
		}
		return set.stream().mapToInt(Integer::intValue).toArray();
	}

	/** Replaces the bounds whose flag is set, in every range. */
	public void setBounds(boolean setStartRow, int startRow, boolean setStartCol, int startCol,
			boolean setEndRow, int endRow, boolean setEndCol, int endCol) {
		ranges.replaceAll(r -> new CellRange(setStartRow ? startRow : r.getStartRow(),
				setStartCol ? startCol : r.getStartColumn(), setEndRow ? endRow : r.getEndRow(),
				setEndCol ? endCol : r.getEndColumn()));
	}

	public boolean isSingleCell() {
		return ranges.size() == 1 && ranges.get(0).getRowCount() == 1 && ranges.get(0).getColumnCount() == 1;
	}

	/** True when a merged area of the sheet meets one of the ranges. */
	public boolean containsMerged(Sheet sheet) {
		return ranges.stream().anyMatch(r -> sheet.getMergeTable().getAreas().stream().anyMatch(r::intersects));
	}

	public boolean isMultiSelection() {
		return ranges.size() > 1;
	}

	public boolean contains(int row, int col) {
		return ranges.stream().anyMatch(r -> r.contains(row, col));
	}

	@Override
	public Object clone() {
		try {
			CellRangeList copy = (CellRangeList) super.clone();
			copy.ranges = new ArrayList<>(ranges);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return String.join(",", ranges.stream().map(CellRange::toString).toArray(String[]::new));
	}
}
