/*
 * Holds one cell's format as public fields that code reads and writes directly, with getters that
 * return the stored values and turn booleans into 1 or 0 through flag. copy() gives an independent
 * duplicate. Sheet.describe uses it to build snapshots that add row, column and sheet values to a
 * cell's own format; in a format stored on a cell those extra fields stay at their defaults.
 */
package com.tf.cvcalc.base.format;

/**
 * The format of a cell. A snapshot made by Sheet.describe also carries the values of the cell's
 * row and column and of the sheet, under the same getters.
 */
public class CellFormat implements Cloneable {
	public boolean bold;
	public boolean italic;
	public byte underline;
	/**
	 * A new format starts at size 10, which FontInfo scales by 1.3 and by the zoom when it builds
	 * a font.
	 */
	public int fontSize = 10;
	public byte fontFamily;
	public byte fontColor;
	/** Palette index of the fill colour, -1 for none. */
	public byte fillColor = -1;
	public byte topBorder;
	public byte leftBorder;
	public byte rightBorder;
	public boolean bottomBorder;
	/** 0 general, 1 left, 2 centre, 3 right. */
	public byte horizontalAlign;
	public byte verticalAlign;
	public byte numberFormat;
	public String numberFormatText;
	/** Digits after the point, -1 for the general form. */
	public int decimalPlaces = -1;
	public byte fontScale;
	public byte fontWeight;
	public byte fontStyle;
	public byte textDirection;
	public byte textDirectionAngle;
	public short shrinkToFit;
	public boolean wrapText;
	public byte patternType;
	public byte patternColor;
	/**
	 * Cells are locked by default, and getLocked reports this as 1.
	 */
	public boolean locked = true;
	public byte verticalText;
	public byte textRotationAngle;
	public boolean printEnabled;
	public byte horizontalIndent;
	public byte verticalIndent;
	public byte indent;
	public byte rotation;
	// values of the row, column and sheet, set in snapshots only
	public int columnWidth;
	/**
	 * Filled by describe from the row table's size, narrowed to short.
	 */
	public short rowSpan;
	public boolean hiddenRow;
	public byte zoomType;
	public float zoom;
	public boolean gridlines;
	public boolean sheetTabsFlag;
	public boolean editable;
	public boolean protectFlag;

	/**
	 * Object.clone copies every field, and all of them are primitives or the immutable String
	 * numberFormatText, so changes to the copy never reach the original.
	 */
	public CellFormat copy() {
		try {
			return (CellFormat) clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable; the checked exception is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Maps true to 1 and false to 0 for the int-typed getters.
	 */
	private static int flag(boolean b) {
		return b ? 1 : 0;
	}

	public boolean isLocked() {
		return locked;
	}

	public byte getHorizontalAlign() {
		return horizontalAlign;
	}

	public byte getVerticalAlign() {
		return verticalAlign;
	}

	public byte getZoomType() {
		return zoomType;
	}

	public byte getNumberFormat() {
		return numberFormat;
	}

	public byte getFontScale() {
		return fontScale;
	}

	public byte getFontWeight() {
		return fontWeight;
	}

	public byte getTopBorder() {
		return topBorder;
	}

	public short getRowSpan() {
		return rowSpan;
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public byte getTextDirection() {
		return textDirection;
	}

	public byte getTextDirectionAngle() {
		return textDirectionAngle;
	}

	public byte getFontStyle() {
		return fontStyle;
	}

	public byte getShrinkToFit() {
		// Narrows the short field to byte, keeping only its low eight bits, so 300 reads back as
		// 44.
		return (byte) shrinkToFit;
	}

	public int getWrapText() {
		return flag(wrapText);
	}

	public int getGridlines() {
		return flag(gridlines);
	}

	public int getSheetTabsFlag() {
		return flag(sheetTabsFlag);
	}

	public int getEditable() {
		return flag(editable);
	}

	public int getProtectFlag() {
		return flag(protectFlag);
	}

	public byte getPatternType() {
		return patternType;
	}

	public byte getPatternColor() {
		return patternColor;
	}

	/**
	 * bottomBorder is a boolean, unlike the other borders, so it comes back as 1 or 0.
	 */
	public int getBottomBorder() {
		return flag(bottomBorder);
	}

	public int getLocked() {
		return flag(locked);
	}

	public String getNumberFormatText() {
		return numberFormatText;
	}

	public byte getLeftBorder() {
		return leftBorder;
	}

	public byte getRightBorder() {
		return rightBorder;
	}

	public byte getVerticalText() {
		return verticalText;
	}

	public byte getTextRotationAngle() {
		return textRotationAngle;
	}

	public int getPrintEnabled() {
		return flag(printEnabled);
	}

	public float getZoom() {
		return zoom;
	}

	public byte getHorizontalIndent() {
		return horizontalIndent;
	}

	public byte getVerticalIndent() {
		return verticalIndent;
	}

	public int getDecimalPlaces() {
		return decimalPlaces;
	}

	public byte getIndent() {
		return indent;
	}

	public byte getRotation() {
		return rotation;
	}

	public int getHiddenRow() {
		return flag(hiddenRow);
	}
}
