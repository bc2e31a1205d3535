/*
 * Cutting marks a clipboard area and pasting moves the cells and rewrites the references to them,
 * while a dialog explains each refused paste or cut. Each test drives a range by its address and
 * reads cells back by zero-based row and column, so text(4, 3) is D5. The dialog tests call answer
 * before the action that shows the dialog, then read the message from the returned future.
 */
package com.tf.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tf.calc.api.CellFormatApi;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(CalcTestBase.OnEdt.class)
class CutPasteTest extends CalcTestBase {
	@Test
	void cutThenPasteMovesTheCellsAndUndoesInTwoSteps() {
		range("A1").enterFormula("1");
		range("B2").enterFormula("=A1+1");
		range("C1").enterFormula("=A1*10");
		range("A1:B2").cutCells();
		assertEquals("", text(0, 0));
		assertEquals("A1:B2", view.getBookView().getClipboardMarker().getArea().toString());
		// A1:B2 pasted at D5 moves down three rows and right three columns. B2 lands in E6 and its
		// =A1+1 becomes =D5+1, and C1, outside the area, follows the move to =D5*10.
		range("D5").pasteCells();
		assertEquals("1", text(4, 3));
		assertEquals("=D5+1 2 =D5*10", model().getInput(5, 4) + " " + text(5, 4) + " " + model().getInput(0, 2));
		assertNull(view.getBookView().getClipboardMarker().getArea());
		// Cut and paste are separate undo steps, so two steps bring A1 back and empty D5.
		book.undoSteps(2);
		assertEquals("1", text(0, 0));
		assertEquals("", text(4, 3));
		assertEquals("=A1*10", model().getInput(0, 2));
	}

	@Test
	void pasteRefusesNothingCutAndACutMerge() throws Exception {
		CompletableFuture<String> message = answer("OK");
		// Nothing has been cut yet, so this paste only shows a message.
		range("A1").pasteCells();
		assertEquals("No cut cells can be pasted here.", message.get());
		range("A1:B1").cutCells();
		// The merge over E1:F2 is made after the cut, and the two-cell area pasted at D1 reaches
		// E1, half of that merge.
		range("E1:F2").mergeCells();
		message = answer("OK");
		range("D1").pasteCells();
		assertEquals("This cannot be done to part of merged cells.", message.get());
	}

	@Test
	void protectedActiveCellIsNotCut() throws Exception {
		range("A1").enterFormula("1");
		CellFormatApi protect = (CellFormatApi) range("A1").getSelectedRange();
		// Setting hidden protects the sheet, as the format tests assert, so the cut below must
		// leave A1 as it was.
		protect.setHidden(true);
		protect.applyChanges();
		CompletableFuture<String> message = answer("OK");
		range("A1").cutCells();
		assertEquals("The cell is on the protected sheet Sheet1.", message.get());
		assertEquals("1", text(0, 0));
	}

	@Test
	void protectedSheetUndoesClearAllAndChecksThePasteTarget() throws Exception {
		CellFormatApi f = (CellFormatApi) range("A1:B1").getSelectedRange();
		f.setItalic(false);
		f.setHidden(true);
		f.applyChanges();
		range("B1").enterFormula("1");
		CompletableFuture<String> message = answer("OK");
		// B1 was filled after protection, yet clearAll shows a dialog, and B1 must still hold 1
		// after one undo step.
		range("B1").clearAll();
		message.get();
		book.undoSteps(1);
		assertEquals("1", text(0, 1));
		range("B1").cutCells();
		message = answer("OK");
		// C1 lies outside the formatted A1:B1, and pasting into it shows a dialog and leaves it
		// empty.
		range("C1").pasteCells();
		message.get();
		assertEquals("", text(0, 2));
	}
}
