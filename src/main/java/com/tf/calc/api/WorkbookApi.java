/*
 * Links the calc root view controller to whole-book operations: opening files, stepping undo and
 * redo, and opening dialogs. openFile refuses a path that is open as a different book. It prepares
 * a reload when the path equals the stored path option. It then builds a BookFilter with a fresh
 * temp file and hands it to FileOpenAction, synchronously or not according to an option. The undo
 * and redo loops stop early once the active manager cannot go on, and repaint the book view
 * afterwards.
 */
package com.tf.calc.api;

import com.tf.calc.view.CalcRootView;
import com.tf.calc.view.action.FileOpenAction;
import com.tf.calc.view.action.FormatDialogAction;
import com.tf.calc.view.util.MessageBox;
import com.tf.common.api.SheetApi;
import com.tf.common.debug.Debug;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.BookApplication;
import com.tf.cvcalc.doc.BookModel;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.filter.BookFilter;
import com.tf.cvcalc.doc.util.PathUtil;
import com.tf.cvcalc.view.RootView;
import com.tf.io.XFile;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * 현재 파일에 대한 Document를 조작하는 API를 제공하기 위해,
 * Controller와 Model을 연결하는 클래스.
 *
 */

public class WorkbookApi extends com.tf.cvcalc.api.WorkbookApiBase{

    public WorkbookApi(com.tf.common.api.Controller controller, BookModel model) {
        super(controller, model);
    }

	/**
	 * Each sheet gets a SheetViewApi over the same controller.
	 */
	protected SheetApi createHelper(Sheet model) {
		return new SheetViewApi(controller, model);
    }
 
	public void runDefaultAction(int index) throws IOException {
		FileOpenAction.DEFAULT_ACTION.actionPerformed(null);
	}

    public void openFile(String path, int type) throws IOException {
    	CalcRootView rootView = (CalcRootView) controller;

        String normalizedPath = PathUtil.normalize(path);
        
        String originalPath = rootView.getBookView().getOptions().getString("String Path", null);
        BookApplication application = rootView.getApplication();
        // Lookup uses the normalized path, while the reload check and XFile below use the raw
        // path.
        Book openedBook = application.findBook(normalizedPath);

        // Refuses only when the found book is not the current one and the application reports the
        // path as open; it shows a message and returns without opening.
        if(openedBook != null && !openedBook.equals(rootView.getBook()) && application.isOpened(normalizedPath)) {
                MessageBox.show("ID_MSG_SAVEAS_OPENED_FILENAME", JOptionPane.INFORMATION_MESSAGE);
                return;
        }

        // Compares the raw path, not normalizedPath, case-insensitively with the stored option. A
        // null option means the book is never treated as a reload.
        boolean isReload = originalPath != null && originalPath.equalsIgnoreCase(path);
                        
        // Runs before the filter is built, on the current book.
        if(isReload) {
            FileOpenAction.prepare(rootView.getBook(), path);
        }
        
        BookFilter filter = new BookFilter(rootView.getBook(), new XFile(path));
        filter.setFormat(0);

        try {
            // A temp file is required. If it cannot be created, the open fails with the
            // IOException, with a stack trace only when debugging is enabled.
            filter.setTempFile(File.createTempFile("openapi_", ".tmp")); // NON-NLS
        } catch (IOException ioe) {
            if (Debug.ENABLED) {
                ioe.printStackTrace();
            }
            throw ioe;
        }
        
        // When the option is absent, the open runs asynchronously.
        boolean isASync = rootView.getBookView().getOptions().getBoolean(
                "boolean ASync", true);

        FileOpenAction.open(rootView, filter, 0, false, isASync, false);
    }

    public void showFormatDialog(int type) throws IOException {
        FormatDialogAction.INSTANCE.open((RootView) controller);
    }
    
    public boolean canRedo2() {
        return ((CalcRootView)controller).getActiveUndoManager().canRedo();
    }

    public boolean canUndo2() {
        return ((CalcRootView)controller).getActiveUndoManager().canUndo();
    }
    
    /**
     * Stops at times steps or when redo is no longer possible: times 5 with 2 available redoes 2.
     * A times of zero or less redoes nothing but still repaints.
     */
    public void redoSteps(int times) {
        CalcRootView rootView = (CalcRootView) controller;
        
        for (int i = 0; i < times && rootView.getActiveUndoManager().canRedo(); i++) {
            rootView.getActiveUndoManager().redo();
        }
        rootView.getBookView().repaint();
    }
    
    /**
     * Same as redoSteps but undoing; the repaint runs even when nothing was undone.
     */
    public void undoSteps(int times) {
        CalcRootView rootView = (CalcRootView) controller;

        for (int i = 0; i < times && rootView.getActiveUndoManager().canUndo(); i++) {
            rootView.getActiveUndoManager().undo();
        }
        rootView.getBookView().repaint();
    }  

    /**
     * These three methods only delegate to the dialog API from the API manager.
     */
    public void openHeaderSettings(){
    	getApiManager().getDialogApi().showHeaderSettings();
    }

    public void openPrintSettings(){
    	getApiManager().getDialogApi().showPrintSettings();
    }

    public void openFormatSettings(){
    	getApiManager().getDialogApi().showFormatSettings();
    }
}
