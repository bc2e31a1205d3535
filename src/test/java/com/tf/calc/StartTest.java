package com.tf.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.view.CalcRootView;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest extends CalcTestBase {
	@Test
	void opensAnEmptyBookPainted() throws Exception {
		assertTrue(view.isShowing());
		assertEquals("Sheet1", model().getName());
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> view.getBookView().getSheetView().paint(image.createGraphics()));
		assertEquals(0xEBEBEB, image.getRGB(5, 5) & 0xFFFFFF, "header");
		assertEquals(0xFFFFFF, image.getRGB(70, 30) & 0xFFFFFF, "empty cell");
	}

	@Test
	void opensTheCsvGiven() throws Exception {
		String path = csv("1,2\n=A1+B1,x\n").getPath();
		CalcRootView[] started = new CalcRootView[1];
		SwingUtilities.invokeAndWait(() -> started[0] = CalcMain.start(new String[] {path}));
		for (int i = 0; i < 100 && started[0].getBook().getActiveSheet().getCells().isEmpty(); i++) {
			sleep(50);
		}
		view = started[0];
		assertEquals("3", text(1, 0));
		assertEquals("x", text(1, 1));
	}
}
