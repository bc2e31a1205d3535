/*
 * Workbook behaviour is tested: opening files in one window or another, the default action's file
 * chooser, undo and redo counts, settings dialogs, and the editors the sheet API hands out. Each
 * dialog is answered ahead of the call that shows it, through answer, with a button and field
 * values or with a function that drives the dialog. openNow turns the asynchronous option off so a
 * file is loaded before its contents are read.
 */
package com.tf.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.api.WorkbookApi;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcRootView;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(CalcTestBase.OnEdt.class)
class WorkbookTest extends CalcTestBase {
	/**
	 * Turns the boolean ASync option off on the given window first, so openFile through a new
	 * WorkbookApi loads the file before it returns.
	 */
	private void openNow(CalcRootView in, File file) throws Exception {
		in.getBookView().getOptions().set("boolean ASync", false);
		new WorkbookApi(in, in.getBook()).openFile(file.getPath(), 0);
	}

	@Test
	void refusesAFileOpenInAnotherBookButReloadsItsOwn() throws Exception {
		File first = csv("first\n");
		openNow(view, first);
		CalcRootView other = new CalcRootView(view.getApplication(), new CalcBook());
		openNow(other, csv("second\n"));
		CompletableFuture<String> message = answer("OK");
		// The first CSV is still open in view, so the second window refuses it and keeps showing
		// second.
		openNow(other, first);
		assertEquals("This file is open in another window.", message.get());
		assertEquals("second", ((com.tf.calc.doc.CalcSheet) other.getBook().getActiveSheet()).getText(0, 0));
		range("A1").enterFormula("changed");
		// Reopening a window's own file reloads it and drops the unsaved change in A1.
		openNow(view, first);
		assertEquals("first", text(0, 0));
	}

	@Test
	void defaultActionOpensTheChosenFile() throws Exception {
		File file = csv("chosen\n");
		view.getBookView().getOptions().set("boolean ASync", false);
		// Handles the dialog by finding its JFileChooser, selecting the CSV and approving it.
		CompletableFuture<String> chooser = answer(d -> find(d, JFileChooser.class, c -> {
			c.setSelectedFile(file);
			c.approveSelection();
		}), "none");
		book.runDefaultAction(0);
		chooser.get();
		assertEquals("chosen", text(0, 0));
	}

	@Test
	void undoAndRedoStepsStopAtTheEnds() {
		range("A1").enterFormula("1");
		range("A1").enterFormula("2");
		range("A1").enterFormula("3");
		book.undoSteps(2);
		assertEquals("1", text(0, 0));
		assertTrue(book.canRedo2());
		// Only two steps can be redone, so asking for 5 stops at the last entry, 3, and asking for
		// 9 undo steps likewise stops at the empty start.
		book.redoSteps(5);
		assertEquals("3", text(0, 0));
		assertFalse(book.canRedo2());
		book.undoSteps(9);
		assertEquals("", text(0, 0));
		assertFalse(book.canUndo2());
	}

	@Test
	void dialogsShowTheCurrentValueAndApplyOnOk() throws Exception {
		range("A1").enterFormula("12");
		answer("OK", "0.00");
		book.showFormatDialog(0);
		assertEquals("12.00", text(0, 0));
		// Cancel applies nothing and adds no step, so one undo goes back past the 0.00 format to
		// 12.
		answer("Cancel", "0");
		book.openFormatSettings();
		assertEquals("12.00", text(0, 0));
		book.undoSteps(1);
		assertEquals("12", text(0, 0));
		answer("OK", "Top", "Bottom");
		book.openHeaderSettings();
		assertEquals("Top|Bottom", model().getHeader() + "|" + model().getFooter());
		answer("OK", "A1:C3");
		book.openPrintSettings();
		assertEquals("A1:C3", model().getPrintArea().toString());
		answer("OK", "");
		// An empty answer clears the print area to null.
		book.openPrintSettings();
		assertNull(model().getPrintArea());
		answer("OK", "Costs");
		sheet.openDialog();
		assertEquals("Costs", model().getName());
	}

	@Test
	void sheetApiHandsOutEditorsAndClearsTheSelectionOnRefresh() {
		((com.tf.calc.api.SheetEditApi) sheet.getRanges(new String[] {"A1", "C1:C2"})).enterFormula("5");
		((com.tf.calc.api.SheetEditApi) sheet.getSelection()).enterFormula("6");
		// The selection's editor writes to A1 and replaces the 5 there.
		assertEquals("6", text(0, 0));
		sheet.refreshBookView();
		// Refreshing the book view leaves no selected ranges.
		assertEquals(0, model().getSelection().getRangeCount());
		answer("OK", "0.0");
		book.openFormatSettings();
		((com.tf.calc.api.SheetEditApi) sheet.getSelection()).toggleBold();
		// The 0.0 format and the bold setting both reach A1 as two steps, so undoing two steps
		// restores the plain 6.
		assertEquals("6.0 true", text(0, 0) + " " + model().getCellFormat(0, 0).bold);
		book.undoSteps(2);
		assertEquals("6", text(0, 0));
	}
}
