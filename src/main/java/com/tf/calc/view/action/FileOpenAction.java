/*
 * Opens workbook files into root views: the listener lets the user pick a file and hands it to
 * WorkbookApi, while open reads a filter's file either directly or on a SwingWorker. It then swaps
 * the view's book and updates the application's path registration and the "String Path" option.
 * Read failures end in an error message.
 */
package com.tf.calc.view.action;

import com.tf.calc.api.WorkbookApi;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcRootView;
import com.tf.calc.view.util.ViewUtils;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.BookApplication;
import com.tf.cvcalc.doc.filter.BookFilter;
import com.tf.cvcalc.doc.util.PathUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Opens files into root views.
 */
public class FileOpenAction implements ActionListener {
	/** Lets the user choose a file and opens it in the active root view. */
	public static final FileOpenAction DEFAULT_ACTION = new FileOpenAction();

	@Override
	public void actionPerformed(ActionEvent e) {
		// Works on whichever root view is active when the action fires.
		CalcRootView view = (CalcRootView) BookApplication.getCurrent().getActiveView();
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(view) == JFileChooser.APPROVE_OPTION) {
			try {
				new WorkbookApi(view, view.getBook()).openFile(chooser.getSelectedFile().getPath(), 0);
			} catch (IOException ex) {
				failed(ex);
			}
		}
	}

	/** Before the book's own file is read again, the application forgets the book. */
	public static void prepare(Book book, String path) {
		BookApplication app = BookApplication.getCurrent();
		// Paths are normalized both here and on registration in show, so the same file matches
		// however its path is spelled.
		if (app.findBook(PathUtil.normalize(path)) == book) {
			app.forget(book);
		}
	}

	/** Reads the filter's file, on a worker thread when async, and shows it in the view. */
	public static void open(CalcRootView view, BookFilter filter, int sheetIndex, boolean readOnly, boolean async,
			boolean newWindow) {
		if (!async) {
			try {
				show(view, filter, filter.read());
			} catch (IOException e) {
				failed(e);
			}
			return;
		}
		new SwingWorker<CalcBook, Void>() {
			@Override
			protected CalcBook doInBackground() throws IOException {
				return filter.read();
			}

			@Override
			protected void done() {
				try {
					show(view, filter, get());
				} catch (InterruptedException | ExecutionException e) {
					// get() wraps the read's IOException in an ExecutionException, so the cause is
					// passed on to show the file error's own message.
					failed(e.getCause() != null ? e.getCause() : e);
				}
			}
		}.execute();
	}

	private static void show(CalcRootView view, BookFilter filter, CalcBook book) {
		String path = filter.getFile().getPath();
		// The filter's former book is dropped before the new one is registered under the path.
		view.getApplication().forget(filter.getBook());
		view.setBook(book);
		view.getApplication().register(PathUtil.normalize(path), book);
		view.getBookView().getOptions().set("String Path", path);
	}

	private static void failed(Throwable e) {
		ViewUtils.showMessage(MessageFormat.format(ViewUtils.text("ID_MSG_FILE_OPEN_FAILED"), e.getMessage()),
				JOptionPane.ERROR_MESSAGE);
	}
}
