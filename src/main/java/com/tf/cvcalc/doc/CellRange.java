/*
 * Represents an inclusive, zero-based rectangle whose constructor orders its corners, and converts
 * between it and A1 text. parse reads letters and then a one-based row, and columnName and
 * toString write them back. Equality and hashing go through toString, so two ranges with the same
 * bounds are equal.
 */
package com.tf.cvcalc.doc;

/**
 * A rectangle of cells, zero-based, with inclusive bounds.
 */
public class CellRange implements CellRanges {
	private final int startRow;
	private final int startCol;
	private final int endRow;
	private final int endCol;

	public CellRange(int startRow, int startCol, int endRow, int endCol) {
		// Swapping corners here keeps start <= end, so (4,3,1,1) and (1,1,4,3) give the same
		// range.
		this.startRow = Math.min(startRow, endRow);
		this.startCol = Math.min(startCol, endCol);
		this.endRow = Math.max(startRow, endRow);
		this.endCol = Math.max(startCol, endCol);
	}

	/** Reads an A1-style address such as "B2" or "B2:D5". */
	public static CellRange parse(String address) {
		// Case and surrounding blanks are ignored, and "b2:d5" splits into "B2" and "D5".
		String[] parts = address.trim().toUpperCase().split(":");
		if (parts.length > 2) {
			throw new IllegalArgumentException("Not a cell address: " + address);
		}
		int[] a = parseCell(parts[0], address);
		int[] b = parts.length == 2 ? parseCell(parts[1], address) : a;
		return new CellRange(a[0], a[1], b[0], b[1]);
	}

	private static int[] parseCell(String s, String address) {
		int i = 0;
		int col = 0;
		while (i < s.length() && s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') {
			// Base 26 with no zero digit: "AA" gives 1*26+1 = 27, which is later stored as index
			// 26.
			col = col * 26 + s.charAt(i++) - 'A' + 1;
		}
		try {
			int row = Integer.parseInt(s.substring(i));
			// At least one letter is needed, and the one-based row and column must fit the sheet:
			// rows 1 to 65536 and columns up to 256. An empty part or one without letters throws.
			if (i > 0 && row > 0 && row <= Sheet.MAX_ROW + 1 && col <= Sheet.MAX_COLUMN + 1) {
				return new int[] {row - 1, col - 1};
			}
		} catch (NumberFormatException e) {
			// reported below
		}
		throw new IllegalArgumentException("Not a cell address: " + address);
	}

	public static String columnName(int col) {
		// Inverse of parseCell: 27 gives columnName(0) + 'B' = "AB", and 255 gives "IV".
		return (col >= 26 ? columnName(col / 26 - 1) : "") + (char) ('A' + col % 26);
	}

	public int getStartRow() {
		return startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public int getStartColumn() {
		return startCol;
	}

	public int getEndColumn() {
		return endCol;
	}

	public int getRowCount() {
		return endRow - startRow + 1;
	}

	public int getColumnCount() {
		return endCol - startCol + 1;
	}

	public boolean contains(int row, int col) {
		return row >= startRow && row <= endRow && col >= startCol && col <= endCol;
	}

	public boolean contains(CellRange r) {
		return contains(r.startRow, r.startCol) && contains(r.endRow, r.endCol);
	}

	public boolean intersects(CellRange r) {
		return r.startRow <= endRow && r.endRow >= startRow && r.startCol <= endCol && r.endCol >= startCol;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CellRange && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		String start = columnName(startCol) + (startRow + 1);
		// A single cell prints as "B2", and anything larger as "B2:D5".
		return getRowCount() == 1 && getColumnCount() == 1 ? start
				: start + ":" + columnName(endCol) + (endRow + 1);
	}
}
