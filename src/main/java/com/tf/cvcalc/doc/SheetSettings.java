package com.tf.cvcalc.doc;

/**
 * The view settings of a sheet.
 */
public class SheetSettings implements Cloneable {
	public boolean showGridlines = true;
	public boolean showHeaders = true;
	public boolean showSheetTabs = true;
	public boolean showFormulas;
	/** Percent. */
	public float zoom = 100;
	public byte zoomType;
	public byte zoomLevel;
	/** The width last given to a column through a format change, 0 for none. */
	public int customColumnWidth;

	public SheetSettings copy() {
		try {
			return (SheetSettings) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
