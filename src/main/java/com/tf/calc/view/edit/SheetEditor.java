package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.RangeEdit;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ViewBean;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Inserts and deletes rows, columns and cells, each operation as one undoable edit.
 */
public class SheetEditor {
	private final ViewBean bean;
	private final CalcSheet sheet;

	public SheetEditor(ViewBean bean, CalcSheet sheet) {
		this.bean = bean;
		this.sheet = sheet;
	}

	public void insertRows(CellRangeList ranges) {
		shift("Insert Rows", ranges, true, true, 1);
	}

	public void insertColumns(CellRangeList ranges) {
		shift("Insert Columns", ranges, false, true, 1);
	}

	/** Shifts the cells right. */
	public void insertCellsHorizontal(CellRangeList ranges) {
		shift("Insert Cells", ranges, false, false, 1);
	}

	/** Shifts the cells down. */
	public void insertCellsVertical(CellRangeList ranges) {
		shift("Insert Cells", ranges, true, false, 1);
	}

	/** Shifts the cells left. */
	public void deleteCellsHorizontal(CellRangeList ranges) {
		shift("Delete Cells", ranges, false, false, -1);
	}

	/** Shifts the cells up. */
	public void deleteCellsVertical(CellRangeList ranges) {
		shift("Delete Cells", ranges, true, false, -1);
	}

	public void deleteRows(CellRangeList ranges) {
		shift("Delete Rows", ranges, true, true, -1);
	}

	public void deleteColumns(CellRangeList ranges) {
		shift("Delete Columns", ranges, false, true, -1);
	}

	/**
	 * Moves cells along the rows (vertical) or columns by each range's size times sign, last
	 * range first; whole moves span every line across, others only the range's own.
	 */
	private void shift(String name, CellRangeList ranges, boolean vertical, boolean whole, int sign) {
		CalcBookView view = (CalcBookView) bean.getBookView();
		RangeEdit edit = new RangeEdit(name, view.getSheetView(), sheet, null);
		edit.start();
		CellRange[] sorted = ranges.getRanges();
		Arrays.sort(sorted, Comparator.comparingInt((CellRange r) -> vertical ? r.getStartRow() : r.getStartColumn()).reversed());
		for (CellRange r : sorted) {
			int from = vertical ? r.getStartRow() : r.getStartColumn();
			int n = sign * (vertical ? r.getRowCount() : r.getColumnCount());
			int lo = whole ? 0 : vertical ? r.getStartColumn() : r.getStartRow();
			int hi = whole ? (vertical ? Sheet.MAX_COLUMN : Sheet.MAX_ROW) : vertical ? r.getEndColumn() : r.getEndRow();
			sheet.shift(vertical, from, n, lo, hi);
		}
		edit.finish();
		view.getUndoSupport().postEdit(edit);
	}
}
