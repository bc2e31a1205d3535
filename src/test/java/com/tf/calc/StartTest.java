/*
 * The application starts, and the tests check its first window, a CSV opened from the command line
 * and a CSV opened through the API. This class has no event-thread extension, so it wraps
 * painting, start-up and edits in SwingUtilities.invokeAndWait itself. Loading can finish later,
 * so the tests poll with short sleeps before reading cells.
 */
package com.tf.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.view.CalcRootView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest extends CalcTestBase {
	@Test
	void opensAnEmptyBookPainted() throws Exception {
		assertTrue(view.isShowing());
		assertEquals("Sheet1", model().getName());
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		// Paints the sheet view into a 300 by 200 image to check pixels: (5, 5) lies in the header
		// and (70, 30) in an empty cell.
		SwingUtilities.invokeAndWait(() -> view.getBookView().getSheetView().paint(image.createGraphics()));
		assertEquals(0xEBEBEB, image.getRGB(5, 5) & 0xFFFFFF, "header");
		assertEquals(0xFFFFFF, image.getRGB(70, 30) & 0xFFFFFF, "empty cell");
	}

	@Test
	void opensTheCsvGiven() throws Exception {
		String path = csv("1,2\n=A1+B1,x\n").getPath();
		CalcRootView[] started = new CalcRootView[1];
		SwingUtilities.invokeAndWait(() -> started[0] = CalcMain.start(new String[] {path}));
		// Polls at most 100 times with 50 ms sleeps, about 5 seconds, until the new window's sheet
		// has cells.
		for (int i = 0; i < 100 && started[0].getBook().getActiveSheet().getCells().isEmpty(); i++) {
			sleep(50);
		}
		view = started[0];
		// The second CSV line =A1+B1,x puts 1+2 = 3 in A2 and x in B2.
		assertEquals("3", text(1, 0));
		assertEquals("x", text(1, 1));
	}

	@Test
	void opensACsvAsynchronouslyWithAFreshHistory() throws Exception {
		SwingUtilities.invokeAndWait(() -> range("A1").enterFormula("1"));
		File file = csv("1,2,=A1+B1\n");
		book.openFile(file.getPath(), 0);
		for (int i = 0; i < 100 && text(0, 2).isEmpty(); i++) {
			sleep(50);
		}
		assertEquals("3", text(0, 2));
		// Opening replaces the history, so the earlier entry in A1 cannot be undone.
		assertFalse(book.canUndo2());
		assertEquals(file.getPath(), view.getBookView().getOptions().getString("String Path", null));
		// The sheet is fetched again from the book so that the edit reaches the loaded sheet.
		sheet = (com.tf.calc.api.SheetViewApi) book.getSheet(0);
		SwingUtilities.invokeAndWait(() -> range("D1").enterFormula("=C1"));
		assertEquals("3", text(0, 3), "the API follows the book the view shows");
	}
}
