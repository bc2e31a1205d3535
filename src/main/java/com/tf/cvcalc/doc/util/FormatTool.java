/*
 * Gathers format edits for a sheet. Cell-format edits are queued as changes, while column width,
 * row hiding and row height are held as pending values; view and calculation settings are written
 * straight to the settings object or the book as soon as they are set. applyTo then runs the queue
 * on every cell of the ranges and applies the pending line values. Nothing is cleared after
 * applyTo, so one tool applies the same edits on each call.
 */
package com.tf.cvcalc.doc.util;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Applies format changes: sheet values at once, cell, column and row values by applyTo. Each
 * flag says whether the values named after it apply.
 */
public class FormatTool {
	private final CalcSheet sheet;
	private final SheetSettings settings;
	private final List<Consumer<CellFormat>> cellChanges = new ArrayList<>();
	/**
	 * -1 means no width change; 0 is a width to apply.
	 */
	private int columnWidth = -1;
	/**
	 * null means row hiding is left alone.
	 */
	private Boolean hiddenRow;
	/**
	 * 0 means no height change.
	 */
	private short rowSpan;

	public FormatTool(Sheet sheet) {
		this.sheet = (CalcSheet) sheet;
		this.settings = sheet.getSettings();
	}

	private void cells(boolean changed, Consumer<CellFormat> change) {
		if (changed) {
			cellChanges.add(change);
		}
	}

	public void setFormatData(boolean widthChanged, int columnWidth, boolean fontChanged, byte fontStyle,
			boolean decimalChanged, int decimalPlaces, boolean lockedChanged, boolean locked, boolean hiddenChanged,
			boolean hiddenRow, boolean printChanged, boolean printEnabled, boolean shrinkChanged, short shrinkToFit) {
		// Width and hiding wait for applyTo; the other values are queued as cell changes.
		if (widthChanged) {
			this.columnWidth = columnWidth;
		}
		if (hiddenChanged) {
			this.hiddenRow = hiddenRow;
		}
		cells(fontChanged, f -> f.fontStyle = fontStyle);
		cells(decimalChanged, f -> f.decimalPlaces = decimalPlaces);
		cells(lockedChanged, f -> f.locked = locked);
		cells(printChanged, f -> f.printEnabled = printEnabled);
		cells(shrinkChanged, f -> f.shrinkToFit = shrinkToFit);
	}

	public void setFont(byte fontFamily) {
		cells(true, f -> f.fontFamily = fontFamily);
	}

	public void setBorders(boolean topBorderChanged, byte topBorder, boolean leftBorderChanged, byte leftBorder,
			boolean rightBorderChanged, byte rightBorder) {
		cells(topBorderChanged, f -> f.topBorder = topBorder);
		cells(leftBorderChanged, f -> f.leftBorder = leftBorder);
		cells(rightBorderChanged, f -> f.rightBorder = rightBorder);
	}

	public void setBottomBorder(boolean bottomBorderChanged, boolean bottomBorder, boolean wrapChanged, boolean wrapText) {
		cells(bottomBorderChanged, f -> f.bottomBorder = bottomBorder);
		cells(wrapChanged, f -> f.wrapText = wrapText);
	}

	/**
	 * Each flag queues the pair of values right after it, except that numberFormatDirty carries
	 * numberFormat with fontScale and fontWeightChanged carries fontWeight, which is listed before
	 * it.
	 */
	public void setStyle(boolean boldChanged, byte patternType, byte patternColor, boolean italicChanged,
			byte horizontalIndent, byte verticalIndent, boolean verticalTextChanged, byte verticalText,
			byte textRotationAngle, boolean alignChanged, byte horizontalAlign, byte verticalAlign,
			boolean indentChanged, byte indent, byte rotation, boolean rotationChanged, byte textDirection,
			byte textDirectionAngle, boolean numberFormatDirty, byte numberFormat, byte fontWeight,
			boolean fontWeightChanged, byte fontScale) {
		cells(boldChanged, f -> {
			f.patternType = patternType;
			f.patternColor = patternColor;
		});
		cells(italicChanged, f -> {
			f.horizontalIndent = horizontalIndent;
			f.verticalIndent = verticalIndent;
		});
		cells(verticalTextChanged, f -> {
			f.verticalText = verticalText;
			f.textRotationAngle = textRotationAngle;
		});
		cells(alignChanged, f -> {
			f.horizontalAlign = horizontalAlign;
			f.verticalAlign = verticalAlign;
		});
		cells(indentChanged, f -> {
			f.indent = indent;
			f.rotation = rotation;
		});
		cells(rotationChanged, f -> {
			f.textDirection = textDirection;
			f.textDirectionAngle = textDirectionAngle;
		});
		cells(numberFormatDirty, f -> {
			f.numberFormat = numberFormat;
			f.fontScale = fontScale;
		});
		cells(fontWeightChanged, f -> f.fontWeight = fontWeight);
	}

	/** The height of the rows, in pixels. */
	public void setRowSpan(short rowSpan) {
		this.rowSpan = rowSpan;
	}

	/** gridlines, headersFlag and editFlag say whether the value after each applies. */
	public void setLayout(boolean zoomDirty, byte zoomType, boolean numberFormatTextChanged, String numberFormatText,
			boolean zoomChanged, float zoom, boolean gridlinesChanged, byte defaultFontIndex, boolean headersChanged,
			boolean editChanged, boolean gridlines, boolean gridlinesEnabled, boolean headersFlag,
			boolean sheetTabsFlag, boolean editFlag, boolean protectFlag, boolean editable) {
		// The values set below take effect now, not at applyTo; only the number format text is
		// queued for the cells.
		if (zoomDirty) {
			settings.zoomType = zoomType;
		}
		cells(numberFormatTextChanged, f -> f.numberFormatText = numberFormatText);
		// a zoom of 0 is no zoom: it leaves the sheet's
		if (zoomChanged && zoom > 0) {
			settings.zoom = zoom;
		}
		// The gridlines argument, not gridlinesChanged, decides whether showGridlines changes.
		if (gridlines) {
			settings.showGridlines = gridlinesEnabled;
		}
		// headersFlag governs the sheet-tabs setting and takes its value from sheetTabsFlag.
		if (headersFlag) {
			settings.showSheetTabs = sheetTabsFlag;
		}
		// editFlag sets both the protection flag and whether contents may be edited.
		if (editFlag) {
			sheet.getProtection().setProtected(protectFlag);
			sheet.getProtection().setEditContents(editable);
		}
	}

	public void setZoomLevel(byte zoomLevel) {
		settings.zoomLevel = zoomLevel;
	}

	/**
	 * Calculation flags are fields of the book, which is cast to CalcBook.
	 */
	public void setCalcOnChange(boolean calcOnChange) {
		((CalcBook) sheet.getBook()).calcOnChange = calcOnChange;
	}

	public void setCalcOnEdit(boolean calcOnEdit) {
		((CalcBook) sheet.getBook()).calcOnEdit = calcOnEdit;
	}

	public void setAutoCalc(boolean autoCalc) {
		((CalcBook) sheet.getBook()).autoCalc = autoCalc;
	}

	public void setShowFormulas(boolean showFormulas) {
		settings.showFormulas = showFormulas;
	}

	public void setShowHeaders(boolean showHeaders) {
		settings.showHeaders = showHeaders;
	}

	public void setShowSheetTabs(boolean showSheetTabs) {
		settings.showSheetTabs = showSheetTabs;
	}

	/** Applies the cell values to every cell of the ranges and the line values to their columns and rows. */
	public void applyTo(CellRanges ranges) {
		// A single CellRange is wrapped in a list; any other CellRanges must already be a
		// CellRangeList or the cast fails.
		CellRangeList list = ranges instanceof CellRange ? new CellRangeList((CellRange) ranges) : (CellRangeList) ranges;
		// Skips the format pass when nothing was queued.
		if (!cellChanges.isEmpty()) {
			sheet.formatCells(list.getRanges(), f -> cellChanges.forEach(c -> c.accept(f)));
		}
		if (columnWidth >= 0) {
			// Every column the ranges touch gets the width, and the sheet settings remember it.
			for (int col : list.getColumnIndices()) {
				sheet.getColumnTable().setSize(col, columnWidth);
			}
			settings.customColumnWidth = columnWidth;
		}
		if (hiddenRow != null) {
			// Hiding applies to the rows of the whole list at once.
			sheet.getRowTable().setHidden(list, hiddenRow);
		}
		if (rowSpan > 0) {
			// Each touched row gets the height in pixels.
			for (int row : list.getRowIndices()) {
				sheet.getRowTable().setSize(row, rowSpan);
			}
		}
	}
}
