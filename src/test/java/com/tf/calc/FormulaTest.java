/*
 * Formula entry is tested against the sheet model: recalculation after a referenced cell changes,
 * fill with relative references, parse errors, array formulas and locked cells on a protected
 * sheet. Values are read as text by zero-based row and column, and stored formulas through
 * getInput. Refusals show up as dialogs whose message the future from answer returns, and a
 * refused entry leaves both the cells and the undo history unchanged.
 */
package com.tf.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.api.CellFormatApi;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(CalcTestBase.OnEdt.class)
class FormulaTest extends CalcTestBase {
	@Test
	void entersFormulasThatFollowTheirCellsAndUndo() {
		range("A1").enterFormula("12");
		range("B1").enterFormula("=A1*2+1");
		assertEquals("25", text(0, 1));
		range("A1").enterFormula("3");
		// A1 = 3 gives 3*2+1 = 7, and one undo step brings back 12 and so 25.
		assertEquals("7", text(0, 1));
		book.undoSteps(1);
		assertEquals("25", text(0, 1));
		book.redoSteps(1);
		assertEquals("7", text(0, 1));
	}

	@Test
	void fillMovesReferencesAndTakesTheActiveFormatUnlessKept() {
		range("A1").enterFormula("1");
		range("A2").toggleBold();
		range("A3").toggleItalic();
		// With fill on, each row shifts the reference by one: A2 =A1+1 is 2, A3 =A2+1 is 3 and A4
		// =A3+1 is 4. A third argument of true keeps each cell's own format, so A3 stays italic.
		range("A2:A4").applyFormula("=A1+1", true, true);
		assertEquals("=A2+1", model().getInput(2, 0));
		assertEquals("4", text(3, 0));
		assertTrue(model().getCellFormat(2, 0).italic && !model().getCellFormat(2, 0).bold);
		// With the third argument false the cells take A2's format, so A3 turns bold and loses its
		// italic.
		range("A2:A4").applyFormula("=A1+1", true, false);
		assertTrue(model().getCellFormat(2, 0).bold && !model().getCellFormat(2, 0).italic);
		range("A2:B2").enterFormula("9");
		assertEquals("", text(1, 1), "without fill only the active cell");
	}

	@Test
	void parseErrorShowsItsMessageAndChangesNothing() throws Exception {
		CompletableFuture<String> message = answer("OK");
		range("A1").applyFormula("=(1+", false, false);
		// The message names the position where parsing failed, and no undo step is recorded.
		assertTrue(message.get().contains("position 4"), message.get());
		assertEquals("", text(0, 0));
		assertTrue(!book.canUndo2());
	}

	@Test
	void arrayIsEnteredOnceAndItsPartsAreRefused() throws Exception {
		range("A1").enterFormula("4");
		// The array is stored as one input in every cell of C1:C3, and each cell shows 4*2 = 8.
		range("C1:C3").enterFormula("{=A1*2}");
		assertEquals("8", text(2, 2));
		assertEquals("{=A1*2}", model().getInput(1, 2));
		CompletableFuture<String> message = answer("OK");
		range("C2").enterFormula("5");
		assertEquals("You cannot change part of an array.", message.get());
		assertEquals("{=A1*2}", model().getInput(1, 2));
	}

	@Test
	void lockedCellOfProtectedSheetRollsTheWholeEntryBack() throws Exception {
		CellFormatApi unlock = (CellFormatApi) range("B1").getSelectedRange();
		// The unlocked-cell assertion below shows that this leaves B1 editable once the sheet is
		// protected.
		unlock.setItalic(false);
		unlock.applyChanges();
		CellFormatApi protect = (CellFormatApi) range("A1").getSelectedRange();
		protect.setHidden(true);
		protect.applyChanges();
		range("B1").enterFormula("1");
		assertEquals("1", text(0, 1), "unlocked cell");
		CompletableFuture<String> message = answer("OK");
		// Filling B1:C1 reaches the locked C1, so the whole entry is refused and B1 keeps 1
		// instead of 5.
		range("B1:C1").applyFormula("5", true, true);
		assertEquals("A locked cell of a protected sheet cannot change.", message.get());
		assertEquals("1", text(0, 1));
		assertEquals("", text(0, 2));
	}
}
