/*
 * Holds one sheet's state in the book: cells in a map keyed by a packed row/column long, row and
 * column sizes in two ColumnTables, and the merge table, settings, protection, selection, pane
 * counts, shapes, comments and outline groups. cellAt makes cells on demand, while getCell reads a
 * missing cell as null. describe combines a copy of a cell's format with row, column and sheet
 * values to give the snapshot that the API layer reads. Most getters hand out the live field
 * itself.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.ColumnTable;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;

import java.util.HashMap;
import java.util.Map;

/**
 * A sheet: its cells, column and row sizes, merged areas, panes, protection and view settings.
 */
public class Sheet {
	/**
	 * Zero-based limits give 65536 rows and 256 columns, the last column named "IV".
	 */
	public static final int MAX_ROW = 65535;
	public static final int MAX_COLUMN = 255;
	public static final int DEFAULT_COLUMN_WIDTH = 64;
	public static final int DEFAULT_ROW_HEIGHT = 20;

	protected final Book book;
	protected String name;
	protected Map<Long, Cell> cells = new HashMap<>();
	protected ColumnTable columns = new ColumnTable(false, DEFAULT_COLUMN_WIDTH);
	protected ColumnTable rows = new ColumnTable(true, DEFAULT_ROW_HEIGHT);
	protected MergeTable mergeTable = new MergeTable();
	protected SheetSettings settings = new SheetSettings();
	protected SheetProtection protection = new SheetProtection(this);
	protected CellRangeList printArea;
	protected String header = "";
	protected String footer = "";
	/**
	 * A new sheet selects A1.
	 */
	private CellRangeList selection = new CellRangeList(new CellRange(0, 0, 0, 0));
	private int frozenRows;
	private int frozenColumns;
	private int splitRow;
	private int splitColumn;
	private final IShapeList shapeList = new ShapeList();
	private final CommentManager commentManager = new CommentManager();
	private final DrawingManager drawingManager = new DrawingManager();
	private final Map<CellRange, Boolean> outlineGroups = new HashMap<>();
	private AutoFilter autoFilter;

	public Sheet(Book book, String name) {
		this.book = book;
		this.name = name;
	}

	public static long key(int row, int col) {
		// The column takes the low 16 bits and the row the rest: row 2, column 3 gives 2*65536 + 3
		// = 131075, and rowOf and columnOf undo this.
		return ((long) row << 16) | col;
	}

	public Book getBook() {
		return book;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeader() {
		return header;
	}

	public String getFooter() {
		return footer;
	}

	public void setHeaderFooter(String header, String footer) {
		this.header = header;
		this.footer = footer;
	}

	public CellRangeList getPrintArea() {
		return printArea;
	}

	public SheetProtection getProtection() {
		return protection;
	}

	public SheetSettings getSettings() {
		return settings;
	}

	/** The selection; empty after setSelection(null). */
	public CellRangeList getSelection() {
		return selection;
	}

	/** The selection, or the active cell A1 of a new sheet when nothing is selected. */
	public CellRangeList getActiveSelection() {
		// When there is a selection the live list is returned, so changes to it change the sheet's
		// selection; only the fallback is new.
		return selection.getRangeCount() > 0 ? selection : new CellRangeList(new CellRange(0, 0, 0, 0));
	}

	public void setSelection(CellRangeList selection) {
		// Null becomes an empty list, so getSelection never returns null and its getRangeCount()
		// is 0.
		this.selection = selection == null ? new CellRangeList() : selection;
	}

	public boolean isSingleCellSelected() {
		return selection.isSingleCell();
	}

	public Cell getCell(int row, int col) {
		return cells.get(key(row, col));
	}

	/** The cell, created empty when there is none. */
	public Cell cellAt(int row, int col) {
		// Unlike getCell, this stores a new empty Cell, so reading through it grows the map.
		return cells.computeIfAbsent(key(row, col), k -> new Cell());
	}

	public Map<Long, Cell> getCells() {
		return cells;
	}

	public static int rowOf(long key) {
		return (int) (key >> 16);
	}

	public static int columnOf(long key) {
		return (int) (key & 0xFFFF);
	}

	public CellFormat getCellFormat(int row, int col) {
		Cell c = getCell(row, col);
		// A missing cell gets a fresh default format, and writing to it changes nothing in the
		// sheet; a present cell's format is returned live.
		return c == null ? new CellFormat() : c.format;
	}

	public FontInfo getFont(CellFormat format) {
		return new FontInfo(format);
	}

	/** The cell's format with the values of its row, its column and the sheet filled in. */
	public CellFormat describe(int row, int col) {
		// The copy keeps the stored format unchanged when the extra fields below are set.
		CellFormat f = getCellFormat(row, col).copy();
		f.columnWidth = columns.getSize(col);
		// The row's size is narrowed to short to fit rowSpan.
		f.rowSpan = (short) rows.getSize(row);
		f.hiddenRow = rows.isHidden(row);
		f.zoomType = settings.zoomType;
		f.zoom = settings.zoom;
		f.gridlines = settings.showGridlines;
		f.sheetTabsFlag = settings.showSheetTabs;
		f.editable = protection.allowsEditContents();
		f.protectFlag = protection.isProtected();
		return f;
	}

	public boolean isFrozen() {
		// Split positions are not counted; only frozen rows or columns make a sheet frozen.
		return frozenRows > 0 || frozenColumns > 0;
	}

	public int getFrozenRowCount() {
		return frozenRows;
	}

	public void setFrozenRowCount(int count) {
		frozenRows = count;
	}

	public int getFrozenColumnCount() {
		return frozenColumns;
	}

	public void setFrozenColumnCount(int count) {
		frozenColumns = count;
	}

	public int getSplitRow() {
		return splitRow;
	}

	public void setSplitRow(int row) {
		splitRow = row;
	}

	public int getSplitColumn() {
		return splitColumn;
	}

	public void setSplitColumn(int col) {
		splitColumn = col;
	}

	public int getMaxRow() {
		// Fixed for every sheet, whatever its contents.
		return MAX_ROW;
	}

	public int getMaxColumn() {
		return MAX_COLUMN;
	}

	public ColumnTable getColumnTable() {
		return columns;
	}

	public ColumnTable getRowTable() {
		return rows;
	}

	public AutoFilter getAutoFilter() {
		return autoFilter;
	}

	public MergeTable getMergeTable() {
		return mergeTable;
	}

	public IShapeList getShapeList() {
		return shapeList;
	}

	public CommentManager getCommentManager() {
		return commentManager;
	}

	public DrawingManager getDrawingManager() {
		return drawingManager;
	}

	/** Outline groups and whether each is collapsed. */
	public Map<CellRange, Boolean> getOutlineGroups() {
		return outlineGroups;
	}
}
