/*
 * Rows, columns and cells are inserted, deleted, hidden and shown, and the column width commands
 * are run. Inserting or deleting rows moves values, shifts references in formulas, adjusts the
 * frozen row count and turns references to deleted cells into #REF!. Cell shifting takes a
 * direction code, and a range that spans every row works on whole columns. Each width command
 * starts from the same widths because the previous command is undone first.
 */
package com.tf.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.calc.api.CellFormatApi;
import com.tf.calc.doc.CalcSheet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(CalcTestBase.OnEdt.class)
class RowsColumnsTest extends CalcTestBase {
	/**
	 * Joins the texts of the first rows of one column with a comma after each, so an empty cell
	 * shows as ,, in the result.
	 */
	private String column(int col, int rows) {
		StringBuilder s = new StringBuilder();
		for (int r = 0; r < rows; r++) {
			s.append(text(r, col)).append(',');
		}
		return s.toString();
	}

	@Test
	void insertAndDeleteRowsMoveCellsAndFrozenRows() {
		for (int r = 1; r <= 5; r++) {
			range("A" + r).enterFormula(String.valueOf(r));
		}
		range("B6").enterFormula("=A2*2");
		model().setFrozenRowCount(3);
		// Two rows go in before row 2 and push values 2 to 5 down by two. B6 moves to B8 and its
		// =A2*2 becomes =A4*2, and since the insertion lies inside the three frozen rows the count
		// grows to 5.
		range("A2:A3").insertRows();
		assertEquals("1,,,2,3,4,5,", column(0, 7));
		assertEquals("=A4*2", model().getInput(7, 1));
		assertEquals(5, model().getFrozenRowCount());
		range("A2:A3").deleteRows();
		assertEquals("1,2,3,4,5,", column(0, 5));
		assertEquals(3, model().getFrozenRowCount());
		// After five rows are deleted B6 sits in B1, and the A2 it read is gone, so its input and
		// value become #REF!.
		range("A1:A5").deleteRows();
		assertEquals(1, model().getFrozenRowCount());
		assertEquals("=#REF!*2 #REF!", model().getInput(0, 1) + " " + text(0, 1));
		book.undoSteps(1);
		assertEquals("1,2,3,4,5,", column(0, 5));
	}

	@Test
	void cellsShiftAndWholeColumnsComeFirst() {
		range("B2").enterFormula("b2");
		range("C2").enterFormula("c2");
		range("B3").enterFormula("b3");
		// Direction 0 shifts along the row, moving b2 to C2 and c2 to D2. Direction 1, below,
		// shifts up the column.
		range("B2").insertCells(0);
		assertEquals("b2", text(1, 2));
		assertEquals("c2", text(1, 3));
		range("B2").deleteCells(0);
		range("B2").deleteCells(1);
		assertEquals("b3", text(1, 1));
		// A1:A65536 spans every row, so a whole column is inserted and b3 in B2 moves to C2.
		range("A1:A65536").insertCells(1);
		assertEquals("b3", text(1, 2), "a range over every row inserts columns");
	}

	@Test
	void hideAndShowColumnsAndRows() {
		range("B1:C1").hideColumns();
		assertEquals(0, model().getColumnTable().getVisibleSize(1) + model().getColumnTable().getVisibleSize(2));
		book.undoSteps(1);
		// 64 here and 20 below are the widths a column and a row return to after undo or show.
		assertEquals(64, model().getColumnTable().getVisibleSize(2));
		range("A2").hideRows();
		assertEquals(0, model().getRowTable().getVisibleSize(1));
		range("A2").showRows();
		range("B1").hideColumns();
		range("B1").showColumns();
		assertEquals(20 + 64, model().getRowTable().getVisibleSize(1) + model().getColumnTable().getVisibleSize(1));
	}

	@Test
	void columnWidthCommands() {
		int[] widths = {40, 80, 120};
		for (int c = 0; c < 3; c++) {
			CellFormatApi f = (CellFormatApi) ((com.tf.calc.api.SheetEditApi) sheet.getRange("A1")).createRange(0, c);
			f.setColumnWidth(widths[c]);
			f.applyChanges();
		}
		String[] commands = {"Average", "Max", "Min", "Standard", "Custom", "Default"};
		int[] expected = {80, 120, 40, CalcSheet.STANDARD_COLUMN_WIDTH, 120, 64};
		for (int i = 0; i < commands.length; i++) {
			// Undoing one step before every command but the first starts each from widths 40, 80
			// and 120. Average gives (40+80+120)/3 = 80, Max gives 120 and Min gives 40.
			book.undoSteps(i == 0 ? 0 : 1);
			switch (commands[i]) {
				case "Average" -> range("A1:C1").setColumnWidthAverage();
				case "Max" -> range("A1:C1").setColumnWidthMax();
				case "Min" -> range("A1:C1").setColumnWidthMin();
				case "Standard" -> range("A1:C1").setColumnWidthStandard();
				case "Custom" -> range("A1:C1").setColumnWidthCustom();
				default -> range("A1:C1").setColumnWidthDefault();
			}
			assertEquals(expected[i], model().getColumnTable().getSize(0), commands[i]);
		}
		range("D1").enterFormula("a much longer text than a column");
		range("D1").setColumnWidthFit();
		// Fit sizes column D to the width of the text in its cell font, plus 6.
		assertEquals(model().getFont(model().getCellFormat(0, 3)).textWidth(text(0, 3)) + 6,
				model().getColumnTable().getSize(3));
	}
}
