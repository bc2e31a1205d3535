/*
 * Builds the program window on the Swing event thread. start makes a root view over a new
 * application and a new book, shows it in a 900 by 600 frame, then opens the file named by the
 * first argument, if there is one, into that view's book. A failed open is printed, and the new
 * book stays shown.
 */
package com.tf.calc;

import com.tf.calc.api.WorkbookApi;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcRootView;
import com.tf.cvcalc.doc.BookApplication;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the program: a window with a new book, or with the CSV file given as argument.
 */
public final class CalcMain {
	private CalcMain() {
	}

	public static void main(String[] args) {
		// start creates and shows Swing components, so it is queued on the event thread rather
		// than run here.
		SwingUtilities.invokeLater(() -> start(args));
	}

	public static CalcRootView start(String[] args) {
		CalcRootView view = new CalcRootView(new BookApplication(), new CalcBook());
		JFrame frame = new JFrame("Calc");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setContentPane(view);
		frame.setSize(900, 600);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		if (args.length > 0) {
			try {
				new WorkbookApi(view, view.getBook()).openFile(args[0], 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
