/*
 * Before each test, starts the program on the event thread and wraps its book and first sheet in
 * the scripting API; after each test, disposes every open window. Helpers read cells of the active
 * sheet, write temporary CSV files and answer dialogs from a background thread, which polls for a
 * showing dialog and then works its components on the event thread.
 */
package com.tf.calc;

import com.tf.calc.api.SheetEditApi;
import com.tf.calc.api.SheetViewApi;
import com.tf.calc.api.WorkbookApi;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcRootView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/** Starts the program as CalcMain does and drives it through the API and its real dialogs. */
abstract class CalcTestBase {
	CalcRootView view;
	WorkbookApi book;
	SheetViewApi sheet;

	@BeforeEach
	void start() throws Exception {
		// Set before the program starts, so it comes up under an English default locale.
		Locale.setDefault(Locale.ENGLISH);
		SwingUtilities.invokeAndWait(() -> view = CalcMain.start(new String[0]));
		book = new WorkbookApi(view, view.getBook());
		sheet = (SheetViewApi) book.getSheet(0);
	}

	@AfterEach
	void close() {
		// Dialogs count as windows too, so no window of one test is left open into the next.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/** Runs the test methods on the event thread, as the program's own calls run. */
	static class OnEdt implements InvocationInterceptor {
		@Override
		public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> method,
				ExtensionContext context) throws Throwable {
			// Failures are caught on the event thread and rethrown here, so JUnit sees the test's
			// own exception.
			Throwable[] failure = new Throwable[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					invocation.proceed();
				} catch (Throwable t) {
					failure[0] = t;
				}
			});
			if (failure[0] != null) {
				throw failure[0];
			}
		}
	}

	SheetEditApi range(String address) {
		return (SheetEditApi) sheet.getRange(address);
	}

	CalcSheet model() {
		return (CalcSheet) view.getBook().getActiveSheet();
	}

	String text(int row, int col) {
		// Row and column are zero-based: text(2, 2) reads C3.
		return model().getText(row, col);
	}

	static File csv(String content) throws Exception {
		File f = File.createTempFile("calc", ".csv");
		f.deleteOnExit();
		Files.writeString(f.toPath(), content);
		return f;
	}

	/** Answers the next dialog through its window: gives it to fill, then presses the button; completes with its labels' text. */
	static CompletableFuture<String> answer(Consumer<JDialog> fill, String button) {
		return CompletableFuture.supplyAsync(() -> {
			// Polls up to 200 times at 50 ms, about ten seconds, before giving up with "no
			// dialog".
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						StringBuilder labels = new StringBuilder();
						try {
							// Swing keeps dispatching events while a modal dialog is open, so this
							// runs even while the test itself waits inside that dialog.
							SwingUtilities.invokeAndWait(() -> {
								fill.accept((JDialog) w);
								// Label texts are joined with no separator; a null text adds
								// nothing.
								find(w, JLabel.class, l -> labels.append(l.getText() == null ? "" : l.getText()));
								find(w, AbstractButton.class, b -> {
									// Only a button whose text matches exactly is pressed.
									if (button.equals(b.getText())) {
										b.doClick();
									}
								});
							});
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
						return labels.toString();
					}
				}
				sleep(50);
			}
			throw new IllegalStateException("no dialog");
		});
	}

	/** Types the text into the dialog's text fields, one a field. */
	static CompletableFuture<String> answer(String button, String... texts) {
		return answer(d -> {
			int[] i = {0};
			// Fields are filled in component order; fields beyond the given texts keep their own
			// text.
			find(d, JTextField.class, f -> f.setText(i[0] < texts.length ? texts[i[0]++] : f.getText()));
		}, button);
	}

	static <T> void find(Component c, Class<T> type, Consumer<T> action) {
		// Depth-first, with a container visited before its children.
		if (type.isInstance(c)) {
			action.accept(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				find(child, type, action);
			}
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
