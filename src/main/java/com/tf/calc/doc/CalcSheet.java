package com.tf.calc.doc;

import com.tf.calc.doc.exception.EditException;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.MergeTable;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.SheetSettings;
import com.tf.cvcalc.doc.formula.Formula;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.doc.formula.FormulaParseException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;
import java.util.stream.IntStream;

/**
 * The calc operations on a sheet: entries, clearing, formats, sizes, moves, and undo states.
 */
public class CalcSheet extends Sheet {
	/** The program's standard column width. */
	public static final int STANDARD_COLUMN_WIDTH = 72;
	private static final int[] FONT_SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72};

	private ArrayFormulaManager arrays = new ArrayFormulaManager(this, new MergeTable());

	public CalcSheet(CalcBook book, String name) {
		super(book, name);
	}

	public ArrayFormulaManager getArrayFormulaManager() {
		return arrays;
	}

	/**
	 * Enters text into the active cell, or with fillArea into every cell of the ranges (formulas
	 * moved by each cell's offset from the active cell), or as an array over the first range.
	 * With notify, the book's change listeners are told of each cell before it changes.
	 */
	public void setFormula(CellRangeList ranges, String text, boolean notify, boolean fillArea,
			boolean keepFormat, boolean array) throws FormulaException, EditException {
		String entry = array ? text.substring(1, text.length() - 1) : text;
		Formula formula = entry.startsWith("=") ? parse(entry.substring(1)) : null;
		int activeRow = ranges.getActiveRow();
		int activeCol = ranges.getActiveColumn();
		CellRangeList area = array ? new CellRangeList(ranges.getRange(0)) : fillArea ? ranges
				: new CellRangeList(new CellRange(activeRow, activeCol, activeRow, activeCol));
		if (arrays.getAreas().findPartialMerge(area) != null) {
			throw new EditException("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY");
		}
		arrays.getAreas().removeWithin(area.getRanges());
		if (array) {
			arrays.getAreas().add(area.getRange(0));
		}
		CellFormat activeFormat = getCellFormat(activeRow, activeCol).copy();
		for (CellRange r : area.getRanges()) {
			for (int row = r.getStartRow(); row <= r.getEndRow(); row++) {
				for (int col = r.getStartColumn(); col <= r.getEndColumn(); col++) {
					if (notify) {
						((CalcBook) book).getChangeSupport().fireChanging(this, row, col);
					}
					Cell cell = cellAt(row, col);
					boolean moved = fillArea && !array && formula != null;
					enter(cell, moved ? "=" + formula.shift(row - activeRow, col - activeCol) : entry);
					if (fillArea && !keepFormat) {
						cell.format = activeFormat.copy();
					}
				}
			}
		}
	}

	/** Enters a file's text into a cell; a formula that does not parse stays as text. */
	public void setCellText(int row, int col, String text) {
		Cell cell = cellAt(row, col);
		try {
			enter(cell, text);
		} catch (FormulaException e) {
			cell.value = text;
		}
	}

	private static Formula parse(String text) throws FormulaException {
		try {
			return Formula.parse(text);
		} catch (FormulaParseException e) {
			throw new FormulaException(e);
		}
	}

	private static void enter(Cell cell, String text) throws FormulaException {
		cell.clearContents();
		if (text.startsWith("=")) {
			cell.formula = parse(text.substring(1));
			cell.formulaText = text.substring(1);
		} else if (text.trim().matches(Formula.NUMBER)) {
			cell.value = Double.valueOf(text.trim());
		} else if (!text.isEmpty()) {
			cell.value = text;
		}
	}

	/** The cell's current value: a Double, a text (an error text starting with '#'), or null. */
	public Object getValue(int row, int col) {
		Cell c = getCell(row, col);
		return c == null ? null : c.formula != null ? c.formula.evaluate(this::getValue) : c.value;
	}

	/** The cell as entered: "=A1*2", "{=A1*2}" in an array, a number or a text. */
	public String getInput(int row, int col) {
		Cell c = getCell(row, col);
		if (c == null || c.isEmpty()) {
			return "";
		}
		if (c.formula != null) {
			return arrays.getAreas().find(row, col) != null ? "{=" + c.formulaText + "}" : "=" + c.formulaText;
		}
		return c.value instanceof Double ? format((Double) c.value, new CellFormat()) : c.value.toString();
	}

	/** The text the cell shows: its formatted value, or its formula when formulas are shown. */
	public String getText(int row, int col) {
		return getText(row, col, getValue(row, col));
	}

	/** The text the cell shows for its value v, as getValue answers it. */
	public String getText(int row, int col, Object v) {
		Cell c = getCell(row, col);
		if (c != null && c.formula != null && settings.showFormulas) {
			return getInput(row, col);
		}
		return v instanceof Double ? format((Double) v, c.format) : v == null ? "" : v.toString();
	}

	private static String format(double v, CellFormat f) {
		String pattern = f.numberFormatText != null && !f.numberFormatText.isEmpty() ? f.numberFormatText
				: f.decimalPlaces >= 0 ? "0" : "0.##########";
		try {
			DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
			if (f.decimalPlaces >= 0) {
				df.setMinimumFractionDigits(f.decimalPlaces);
				df.setMaximumFractionDigits(f.decimalPlaces);
			}
			return df.format(v);
		} catch (IllegalArgumentException e) {
			return Double.toString(v);
		}
	}

	private void forCells(CellRangeList ranges, Consumer<Cell> action) {
		cells.forEach((k, c) -> {
			if (ranges.contains(rowOf(k), columnOf(k))) {
				action.accept(c);
			}
		});
	}

	/** The cells of the ranges other than each range's upper-left one. */
	public List<Cell> cellsPastUpperLeft(CellRange[] ranges) {
		List<Cell> found = new ArrayList<>();
		cells.forEach((k, c) -> {
			for (CellRange r : ranges) {
				if (r.contains(rowOf(k), columnOf(k)) && (rowOf(k) != r.getStartRow() || columnOf(k) != r.getStartColumn())) {
					found.add(c);
					return;
				}
			}
		});
		return found;
	}

	public void clearAll(CellRangeList ranges) {
		cells.keySet().removeIf(k -> ranges.contains(rowOf(k), columnOf(k)));
	}

	public void clearContents(CellRangeList ranges) {
		forCells(ranges, Cell::clearContents);
	}

	public void clearFormats(CellRangeList ranges) {
		forCells(ranges, c -> c.format = new CellFormat());
	}

	/** Changes the format of every cell of the ranges. */
	public void formatCells(CellRange[] ranges, Consumer<CellFormat> change) {
		for (CellRange r : ranges) {
			for (int row = r.getStartRow(); row <= r.getEndRow(); row++) {
				for (int col = r.getStartColumn(); col <= r.getEndColumn(); col++) {
					change.accept(cellAt(row, col).format);
				}
			}
		}
	}

	private void formatSelection(Consumer<CellFormat> change) {
		formatCells(getSelection().getRanges(), change);
	}

	/** The format's horizontalAlign for 8388608, 16777216 or 33554432: left, centre or right. */
	public static byte toAlignment(int alignment) {
		return (byte) (Integer.numberOfTrailingZeros(alignment) - 22);
	}

	public void setHorizontalAlignment(int alignment) {
		formatSelection(f -> f.horizontalAlign = toAlignment(alignment));
	}

	public void increaseFontSize() {
		formatSelection(f -> {
			for (int size : FONT_SIZES) {
				if (size > f.fontSize) {
					f.fontSize = size;
					return;
				}
			}
		});
	}

	public void decreaseFontSize() {
		formatSelection(f -> {
			for (int i = FONT_SIZES.length - 1; i >= 0; i--) {
				if (FONT_SIZES[i] < f.fontSize) {
					f.fontSize = FONT_SIZES[i];
					return;
				}
			}
		});
	}

	public void setBold(boolean bold) {
		formatSelection(f -> f.bold = bold);
	}

	public void setItalic(boolean italic) {
		formatSelection(f -> f.italic = italic);
	}

	public void setUnderline(byte underline) {
		formatSelection(f -> f.underline = underline);
	}

	public void setFontColorIndex(byte index) {
		formatSelection(f -> f.fontColor = index);
	}

	public void setFillColorIndex(byte index) {
		formatSelection(f -> f.fillColor = index);
	}

	/** Gives every column of the selection the width computed from its index. */
	private void setColumnWidths(IntUnaryOperator width) {
		for (int col : getSelection().getColumnIndices()) {
			columns.setSize(col, width.applyAsInt(col));
		}
	}

	private IntStream selectedWidths() {
		return Arrays.stream(getSelection().getColumnIndices()).map(columns::getSize);
	}

	public void setDefaultColumnWidth() {
		for (int col : getSelection().getColumnIndices()) {
			columns.clearSize(col);
		}
	}

	/** Sizes each selected column that holds text to its widest text. */
	public void fitColumnWidth() {
		Map<Integer, Integer> widest = new HashMap<>();
		cells.forEach((k, c) -> {
			String text = getText(rowOf(k), columnOf(k));
			if (!text.isEmpty()) {
				widest.merge(columnOf(k), getFont(c.format).textWidth(text) + 6, Math::max);
			}
		});
		setColumnWidths(col -> widest.getOrDefault(col, columns.getSize(col)));
	}

	public void setAverageColumnWidth() {
		int width = (int) Math.round(selectedWidths().average().orElse(DEFAULT_COLUMN_WIDTH));
		setColumnWidths(col -> width);
	}

	public void setMaxColumnWidth() {
		int width = selectedWidths().max().orElse(DEFAULT_COLUMN_WIDTH);
		setColumnWidths(col -> width);
	}

	public void setMinColumnWidth() {
		int width = selectedWidths().min().orElse(DEFAULT_COLUMN_WIDTH);
		setColumnWidths(col -> width);
	}

	public void setStandardColumnWidth() {
		setColumnWidths(col -> STANDARD_COLUMN_WIDTH);
	}

	/** The width last given to a column of this sheet through a format change; standard until then. */
	public void setCustomColumnWidth() {
		int custom = settings.customColumnWidth;
		setColumnWidths(col -> custom > 0 ? custom : STANDARD_COLUMN_WIDTH);
	}

	/** Fits the rows with no height of their own to the largest font in them. */
	public void fitRowHeights() {
		rows.setFitted(fitted(true, DEFAULT_ROW_HEIGHT));
	}

	/** Fits the columns with no width of their own to the largest font in them. */
	public void fitColumnWidths() {
		columns.setFitted(fitted(false, DEFAULT_COLUMN_WIDTH));
	}

	private Map<Integer, Integer> fitted(boolean rowsNotColumns, int size) {
		Map<Integer, Integer> fitted = new HashMap<>();
		cells.forEach((k, c) -> {
			if (c.format.fontSize > 10) {
				fitted.merge(rowsNotColumns ? rowOf(k) : columnOf(k), size * c.format.fontSize / 10, Math::max);
			}
		});
		return fitted;
	}

	/** rowsByFilter tells rows hidden by a filter from rows that the user hides. */
	public void setRowsHidden(CellRangeList ranges, boolean hidden, boolean rowsByFilter) {
		rows.setHidden(ranges, hidden);
	}

	public void setPrintArea(CellSelection area) {
		printArea = (CellRangeList) area;
	}

	/**
	 * Moves the cells that lie in lines lo..hi across the axis and at or past from along it (rows
	 * when vertical) by n; n < 0 first drops the -n lines at from. Merged and array areas move
	 * with them, so do the formulas' references, and the line sizes when the move spans whole lines.
	 */
	public void shift(boolean vertical, int from, int n, int lo, int hi) {
		Formula.CellMapping map = (row, col) -> {
			int pos = vertical ? row : col;
			int cross = vertical ? col : row;
			int d = cross < lo || cross > hi || pos < from ? 0 : n;
			int p = pos + d;
			return n < 0 && d != 0 && pos < from - n || p > (vertical ? MAX_ROW : MAX_COLUMN) ? null
					: vertical ? new int[] {p, col} : new int[] {row, p};
		};
		Map<Long, Cell> moved = new HashMap<>();
		cells.forEach((k, c) -> {
			int[] p = map.map(rowOf(k), columnOf(k));
			if (p != null) {
				moved.put(key(p[0], p[1]), c);
			}
		});
		cells = moved;
		rewrite(map);
		mergeTable.shift(vertical, from, n, lo, hi);
		arrays.getAreas().shift(vertical, from, n, lo, hi);
		if (lo == 0 && hi == (vertical ? MAX_COLUMN : MAX_ROW)) {
			(vertical ? rows : columns).shift(from, n);
		}
	}

	/** Rewrites the references of every formula of the sheet through the mapping. */
	public void rewrite(Formula.CellMapping map) {
		cells.forEach((k, c) -> {
			String text = c.formula == null ? null : c.formula.rewrite(map);
			if (text != null && !text.equals(c.formula.shift(0, 0))) {
				setCellText(rowOf(k), columnOf(k), "=" + text);
			}
		});
	}

	/** Copies the cells in area (all cells when null), the line tables, merges and arrays. */
	public State capture(CellRangeList area, boolean withSettings) {
		return new State(this, area, withSettings);
	}

	public void restore(State s) {
		cells.keySet().removeIf(k -> s.area == null || s.area.contains(rowOf(k), columnOf(k)));
		s.cells.forEach((k, c) -> cells.put(k, c.copy()));
		columns = s.columns.copy();
		rows = s.rows.copy();
		mergeTable = s.merges.copy();
		arrays = new ArrayFormulaManager(this, s.arrays.copy());
		if (s.settings != null) {
			settings = s.settings.copy();
			protection = s.protection.copy();
		}
	}

	/** A copy of what an edit changes. */
	public static final class State {
		private final CellRangeList area;
		private final Map<Long, Cell> cells = new HashMap<>();
		private final ColumnTable columns;
		private final ColumnTable rows;
		private final MergeTable merges;
		private final MergeTable arrays;
		private final SheetSettings settings;
		private final SheetProtection protection;

		private State(CalcSheet sheet, CellRangeList area, boolean withSettings) {
			this.area = area;
			sheet.cells.forEach((k, c) -> {
				if (area == null || area.contains(rowOf(k), columnOf(k))) {
					cells.put(k, c.copy());
				}
			});
			columns = sheet.columns.copy();
			rows = sheet.rows.copy();
			merges = sheet.mergeTable.copy();
			arrays = sheet.arrays.getAreas().copy();
			settings = withSettings ? sheet.settings.copy() : null;
			protection = withSettings ? sheet.protection.copy() : null;
		}
	}
}
