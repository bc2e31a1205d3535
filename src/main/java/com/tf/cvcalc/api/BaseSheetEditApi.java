/*
 * Base for editors that act on a sheet through a context. Each constructor reduces its input to a
 * CellRangeList, which is held with the sheet and the context. Subclasses implement every edit,
 * building actions from an EditContext and running them through editExecutor.
 */
package com.tf.cvcalc.api;

import com.tf.common.api.ApiContext;
import com.tf.common.api.EditApi;
import com.tf.common.api.RangeApi;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.edit.EditAction;
import com.tf.cvcalc.view.edit.EditContext;

import java.awt.Color;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * Edits on a fixed list of ranges of a sheet; range 0 is the active one.
 */
public abstract class BaseSheetEditApi implements EditApi {
	protected ApiContext context;
	/**
	 * Parsed addresses are already bounded by Sheet.MAX_ROW and MAX_COLUMN, but ranges passed in
	 * directly are not checked.
	 */
	protected Sheet sheet;
	protected CellRangeList ranges;
	protected int activeRangeIndex;
	/** Runs edit actions, on the calling thread. */
	protected Executor editExecutor = Runnable::run;

	/**
	 * Keeps the given list without copying it, so later changes to that list are seen by this
	 * editor.
	 */
	protected BaseSheetEditApi(ApiContext context, Sheet sheet, CellRangeList ranges) {
		this.context = context;
		this.sheet = sheet;
		this.ranges = ranges;
	}

	/** One A1-style address, such as "B2" or "B2:D5". */
	protected BaseSheetEditApi(ApiContext context, Sheet sheet, String address) {
		// CellRange.parse throws IllegalArgumentException on a bad address, so no editor is made;
		// "D5:B2" yields the same range as "B2:D5".
		this(context, sheet, new CellRangeList(CellRange.parse(address)));
	}

	/** One address a range. */
	protected BaseSheetEditApi(ApiContext context, Sheet sheet, String[] addresses) {
		// Addresses are parsed in order, so addresses[0] becomes range 0, the active range. One
		// bad address fails the whole call, and an empty array leaves the list with no ranges.
		this(context, sheet, new CellRangeList(Arrays.stream(addresses).map(CellRange::parse).toArray(CellRange[]::new)));
	}

	public abstract RangeApi getSelectedRange();

	protected abstract EditAction createEditAction(EditContext args);

	public abstract void pasteCells();

	public abstract void cutCells();

	public abstract void insertRows();

	public abstract void insertColumns();

	public abstract void insertCells(int shift);

	public abstract void deleteCells(int shift);

	public abstract void deleteRows();

	public abstract void deleteColumns();

	public abstract void hideColumns();

	public abstract void hideRows();

	public abstract void showColumns();

	public abstract void showRows();

	public abstract void clearAll();

	public abstract void clearContents();

	public abstract void clearFormats();

	public abstract void setColumnWidthDefault();

	public abstract void setColumnWidthFit();

	public abstract void setColumnWidthAverage();

	public abstract void setColumnWidthMax();

	public abstract void setColumnWidthMin();

	public abstract void setColumnWidthStandard();

	public abstract void setColumnWidthCustom();

	public abstract void alignLeft();

	public abstract void alignCenter();

	public abstract void alignRight();

	public abstract void mergeCells();

	public abstract void increaseFontSize();

	public abstract void decreaseFontSize();

	public abstract void toggleBold();

	public abstract void toggleItalic();

	public abstract void toggleUnderline();

	public abstract void setFontColor(Color c);

	public abstract void applyBorder(int position);

	public abstract void setBackgroundColor(Color c);

	public abstract void setPrintArea();
}
