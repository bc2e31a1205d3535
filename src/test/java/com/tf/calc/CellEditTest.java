/*
 * Drives cell edits through the range API on the event thread and checks the sheet model. It
 * covers clearing with undo, refusals on merged cells and protected sheets, merges that ask before
 * dropping values, alignment, font, colour and border changes, and a print area that asks for
 * confirmation on one cell. Cell indices in the checks are zero-based.
 */
package com.tf.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.base.format.CellFormat;

import java.awt.Color;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(CalcTestBase.OnEdt.class)
class CellEditTest extends CalcTestBase {
	private CellFormat format(int row, int col) {
		return model().getCellFormat(row, col);
	}

	@Test
	void clearsFormatsContentsOrBothAndUndoes() {
		range("C3").enterFormula("9");
		range("A1:C3").toggleBold();
		range("A1:C3").setBackgroundColor(Color.YELLOW);
		// Each clear is undone before the next, so all three start from C3 holding 9, bold and
		// yellow.
		range("A1:C3").clearFormats();
		assertTrue(text(2, 2).equals("9") && !format(2, 2).bold && format(2, 2).fillColor < 0);
		book.undoSteps(1);
		range("A1:C3").clearContents();
		assertTrue(text(2, 2).isEmpty() && format(2, 2).bold);
		book.undoSteps(1);
		range("A1:C3").clearAll();
		assertTrue(text(2, 2).isEmpty() && !format(2, 2).bold);
		book.undoSteps(1);
		assertEquals("9", text(2, 2));
	}

	@Test
	void clearsThatCutAMergeOrAProtectedSheetAreRefused() throws Exception {
		range("B2:C3").mergeCells();
		range("C3").enterFormula("x");
		// The answer is started before the call so it is already polling when the message appears.
		CompletableFuture<String> message = answer("OK");
		// A1:B2 overlaps the B2:C3 merge only in part.
		range("A1:B2").clearFormats();
		assertEquals("You cannot clear part of merged cells.", message.get());
		message = answer("OK");
		range("A1:B2").clearAll();
		assertEquals("This cannot be done to part of merged cells.", message.get());
		var protect = (com.tf.calc.api.CellFormatApi) range("A1").getSelectedRange();
		protect.setHidden(true);
		protect.applyChanges();
		message = answer("OK");
		range("C3").clearContents();
		assertEquals("The cell is on the protected sheet Sheet1.", message.get());
		assertEquals("x", text(2, 2));
	}

	@Test
	void mergesAskBeforeDroppingValues() throws Exception {
		range("A1").enterFormula("a");
		range("B2").enterFormula("b");
		// Its future is not needed; the outcome shows in the merge count.
		answer("Cancel");
		range("A1:B2").mergeCells();
		assertEquals(0, model().getMergeTable().getCount());
		CompletableFuture<String> question = answer("OK");
		range("A1:B2").mergeCells();
		assertEquals("The merged cell keeps only the upper-left value.", question.get());
		assertEquals("a|", text(0, 0) + "|" + text(1, 1));
		// Any cell inside the merge, here B2, finds the whole range.
		assertEquals("A1:B2", model().getMergeTable().find(1, 1).toString());
		// Merging a single cell still changes its alignment, which the next check reads.
		range("D4").mergeCells();
		assertEquals(2, format(3, 3).horizontalAlign);
		((com.tf.calc.api.SheetEditApi) sheet.getRanges(new String[] {"E1:E2", "G1:G2"})).mergeCells();
		assertEquals(3, model().getMergeTable().getCount());
		book.undoSteps(3);
		assertEquals("b", text(1, 1));
		assertEquals(0, model().getMergeTable().getCount());
	}

	@Test
	void alignmentFontsColoursAndBorders() {
		range("A1:B1").alignRight();
		range("A1").toggleBold();
		range("A1:B1").toggleBold();
		// A1 is active and already bold, so the second toggle turns both cells off.
		assertFalse(format(0, 0).bold || format(0, 1).bold, "the active cell decides");
		range("A1").toggleUnderline();
		range("A1").increaseFontSize();
		range("A1").increaseFontSize();
		range("A1").setFontColor(Color.RED);
		range("B2:C3").applyBorder(5);
		CellFormat a1 = format(0, 0);
		assertEquals("3,1,12,2", a1.horizontalAlign + "," + a1.underline + "," + a1.fontSize + "," + a1.fontColor);
		assertTrue(format(2, 2).bottomBorder && format(2, 2).rightBorder == 1 && format(2, 2).topBorder == 0);
		assertEquals(24, model().getRowTable().getSize(0), "the row follows the font");
		// The two steps undone come after the size changes, so the decrease starts from 12.
		book.undoSteps(2);
		range("A1").decreaseFontSize();
		assertEquals(11, format(0, 0).fontSize);
	}

	@Test
	void singleCellPrintAreaNeedsConfirmation() throws Exception {
		answer("Cancel");
		range("A1").setPrintArea();
		assertNull(model().getPrintArea());
		answer("OK");
		range("A1").setPrintArea();
		assertEquals("A1", model().getPrintArea().toString());
		// A range of more than one cell is set without any dialog being answered.
		range("A1:C3").setPrintArea();
		assertEquals("A1:C3", model().getPrintArea().toString());
	}
}
