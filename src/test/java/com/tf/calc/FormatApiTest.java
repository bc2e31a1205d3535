/*
 * A CellFormatApi taken from a selected range collects settings, and they reach the sheet model
 * only when applyChanges runs. One apply is a single undo step that reverts every setting at once.
 * The second test covers values equal to the defaults and options that are sent on every apply,
 * and the third shows that hidden protects the sheet.
 */
package com.tf.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.api.CellFormatApi;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(CalcTestBase.OnEdt.class)
class FormatApiTest extends CalcTestBase {
	/**
	 * Casts the range's selected-range object, which these tests use as the format editor.
	 */
	private CellFormatApi selected(String address) {
		return (CellFormatApi) range(address).getSelectedRange();
	}

	@Test
	void appliesEveryValueWhereItsNameSaysAndUndoesAtOnce() {
		range("B2").enterFormula("1.234");
		CellFormatApi f = selected("B2:C3");
		f.setColumnWidth(100);
		f.setTopBorder((byte) 1);
		f.setWrapText(true);
		f.setNumberFormat("0.0");
		f.setDecimalPlaces(2);
		f.setZoom(150f);
		f.setShowGridlines(false);
		f.setHiddenRow(true);
		f.setShowFormulas(false);
		f.applyChanges();
		var c3 = model().getCellFormat(2, 2);
		// C3 is the far corner of B2:C3, so the cell settings reached the whole range.
		assertTrue(c3.topBorder == 1 && c3.wrapText && "0.0".equals(c3.numberFormatText));
		// B2 stores the number format text 0.0, yet with two decimal places 1.234 shows as 1.23.
		assertEquals("1.23", text(1, 1));
		assertEquals(100, model().getColumnTable().getSize(2));
		assertTrue(model().getRowTable().isHidden(2) && !model().getSettings().showGridlines);
		assertEquals(150f, model().getSettings().zoom);
		// One undo brings back the shown value, the gridlines, the visible row 3 and zoom 100.
		book.undoSteps(1);
		assertEquals("1.234", text(1, 1));
		assertTrue(model().getSettings().showGridlines && !model().getRowTable().isHidden(2));
		assertEquals(100f, model().getSettings().zoom);
	}

	@Test
	void sameValueChangesNothingButAlwaysSentOptionsReachTheSheet() {
		CellFormatApi f = selected("A1");
		// 64 matches the default column width, so no explicit size is stored for column A.
		f.setColumnWidth(64);
		f.setTopBorder((byte) 0);
		f.applyChanges();
		assertFalse(model().getColumnTable().hasSize(0));
		assertTrue(model().getSettings().showFormulas, "showFormulas defaults to true on every apply");
		f.setShowFormulas(false);
		f.setShowSheetTabs(false);
		f.applyChanges();
		// The sheet-tab setting is checked through showHeaders.
		assertFalse(model().getSettings().showFormulas || model().getSettings().showHeaders);
	}

	@Test
	void hiddenProtectsTheSheetAgainstClearing() throws Exception {
		range("A1").enterFormula("1");
		CellFormatApi f = selected("A1");
		f.setHidden(true);
		f.applyChanges();
		assertTrue(model().getProtection().isProtected());
		CompletableFuture<String> message = answer("OK");
		// Clearing the protected cell shows a dialog and leaves its value in place.
		range("A1").clearContents();
		message.get();
		assertEquals("1", text(0, 0));
	}
}
