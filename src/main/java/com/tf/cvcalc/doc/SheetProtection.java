/*
 * Holds a sheet's protection flags (on/off and whether contents may be edited) and tells whether
 * ranges hold a locked cell by asking the sheet for each cell's format. copy is a shallow clone
 * that shares the same sheet.
 */
package com.tf.cvcalc.doc;

/**
 * The protection of a sheet: while it is on, locked cells cannot change.
 */
public class SheetProtection implements Cloneable {
	private final Sheet sheet;
	private boolean protect;
	private boolean editContents;
	private boolean editObjects;

	public SheetProtection(Sheet sheet) {
		this.sheet = sheet;
	}

	public Sheet getSheet() {
		return sheet;
	}

	public boolean isProtected() {
		return protect;
	}

	public void setProtected(boolean protect) {
		this.protect = protect;
	}

	public boolean allowsEditContents() {
		return editContents;
	}

	public void setEditContents(boolean editContents) {
		this.editContents = editContents;
	}

	public boolean allowsEditObjects() {
		return editObjects;
	}

	/** True when no cell of the ranges is locked. */
	public boolean isEditable(CellRange[] ranges) {
		// Stops at the first locked cell; both range ends count, an empty array gives true, and
		// the protect flag is not checked.
		for (CellRange r : ranges) {
			for (int row = r.getStartRow(); row <= r.getEndRow(); row++) {
				for (int col = r.getStartColumn(); col <= r.getEndColumn(); col++) {
					if (sheet.getCellFormat(row, col).isLocked()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public SheetProtection copy() {
		try {
			return (SheetProtection) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
