/*
 * Runs spreadsheet editing commands on one sheet and a list of cell ranges held by the base class:
 * formula entry, paste and cut, inserting and deleting rows, columns or cells, hiding and showing,
 * clearing, column widths, alignment, merging, font and colour changes, borders and the print
 * area. Command methods reach the book view, sheet view and undo support by casting the context to
 * view-bean types. Many of them wrap the sheet change in an undoable edit built over a clone of
 * the ranges, post it to the book view's undo support and repaint. Sheet methods that take no
 * range argument are called while the ranges are temporarily the sheet's selection, and the old
 * selection is put back afterwards. Row and column insertion and deletion also shift the sheet's
 * frozen-pane counts.
 */
package com.tf.calc.api;

import com.tf.calc.ctrl.edit.PasteValidator;
import com.tf.calc.ctrl.protection.ProtectionState;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.EditConstants;
import com.tf.calc.doc.ArrayFormulaManager;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.EditException;
import com.tf.calc.view.action.BorderAction;
import com.tf.calc.view.action.CommentAction;
import com.tf.calc.view.action.MergeAction;
import com.tf.calc.view.action.ClearAction;
import com.tf.calc.view.action.CellDataAction;
import com.tf.calc.view.SheetChangeListener;
import com.tf.calc.view.CalcViewBean;
import com.tf.calc.view.CalcMainBean;
import com.tf.calc.view.edit.CutHandler;
import com.tf.calc.view.edit.EditParameters;
import com.tf.calc.view.edit.SheetCutHandler;
import com.tf.calc.view.edit.SheetEditor;
import com.tf.calc.view.edit.CalcEditAction;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.SheetView;
import com.tf.calc.view.undo.RangeEdit;
import com.tf.calc.view.undo.RowVisibilityEdit;
import com.tf.calc.view.undo.ColumnVisibilityEdit;
import com.tf.calc.view.undo.FormulaEdit;
import com.tf.calc.view.undo.MergeEdit;
import com.tf.calc.view.undo.VisibleEdit;
import com.tf.common.api.ApiContext;
import com.tf.common.api.RangeApi;
import com.tf.cvcalc.api.BaseSheetEditApi;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.doc.formula.FormulaParseException;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.util.AlignmentFormatter;
import com.tf.cvcalc.doc.util.RangeArrays;
import com.tf.cvcalc.view.edit.EditContext;
import com.tf.cvcalc.view.edit.EditAction;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.OutlineUpdater;
import com.tf.cvcalc.view.ViewBean;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeObject;
import com.tf.drawing.ShapeSelection;
import com.tf.drawing.DrawingBean;

import java.awt.Color;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

/**
 * Most command methods cast the context to ViewBean or CalcViewBean, so a context of any other
 * type ends in a ClassCastException at the first such command.
 */
public class SheetEditApi extends BaseSheetEditApi implements EditConstants {

    /**
     * Each constructor hands the sheet and its form of the range set (a range list, one address
     * string or an array of address strings) straight to the base class.
     */
    public SheetEditApi(ApiContext context, Sheet sheet, CellRangeList ranges) {
        super(context, sheet, ranges);
    }

    public SheetEditApi(ApiContext context, Sheet sheet, String address) {
        super(context, sheet, address);
    }

    public SheetEditApi(ApiContext context, Sheet sheet, String[] addresses) {
        super(context, sheet, addresses);
    }

    @Override
    public RangeApi getSelectedRange() {
        // Only the range at activeRangeIndex is wrapped, not the whole list; with three selected
        // ranges and index 1, the result covers the second range alone.
        return new CellFormatApi(context, sheet, ranges.getRange(activeRangeIndex));
    }

    /**
     * Creates a range object for a single cell.
     */
    public RangeApi createRange(int startRow, int startCol) {
        // Start and end are the same cell, so createRange(3, 5) yields rows 3 to 3 and columns 5
        // to 5 on this API's sheet.
        return new CellFormatApi(context, sheet, new CellRange(startRow, startCol, startRow, startCol));
    }

    /**
     * Enters a formula into the selected area without filling.
     * 
     * @param formula the formula
     */
    public void enterFormula(String formula) {
        // Both flags are false, so the formula goes only where setFormula puts it without a fill,
        // and the existing-format flag is off as well.
        this.applyFormula(formula, false, false);
    }

    /**
     * Fill selected area with formula or just set formula(without filling).
     */
    public void applyFormula(String formula, boolean fillArea, boolean keepFormat) {
        // The context must be a CalcViewBean here, not just a ViewBean, because the error path
        // below also needs its active undo manager.
        CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView 
         = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getActiveSheetView();

        // to support undo
        FormulaEdit undo = new FormulaEdit(sheetView, (CalcSheet) sheet, ranges.getActiveRow(), ranges.getActiveColumn(), ranges, 
                fillArea, keepFormat);
        // start is called before the try so that the EditException path can still finish and post
        // this edit.
        undo.start();
        try {
            final CalcBook bk = (CalcBook) sheet.getBook();
            final CalcSheet calcSheet = (CalcSheet) sheet;
            // The listener is attached to the book's change support only while setFormula runs;
            // the inner finally detaches it even when setFormula throws, so it never stays
            // registered after this call.
            final SheetChangeListener listener = new SheetChangeListener(calcSheet);
            bk.getChangeSupport().addListener(listener);
            try {
                // The formula options come from the book view and are chosen from the formula text
                // itself; the same ranges and flags that were given to the undo edit are passed
                // here.
                calcSheet.setFormula(ranges, formula, true, fillArea, keepFormat, 
                        bookView.getFormulaOptions(formula));
            } finally {
                bk.getChangeSupport().removeListener(listener);
            }

            // Row heights and repainting happen before finish, so they take place inside the
            // recorded edit, and the edit is posted only after it is finished.
            sheetView.adjustRowHeights(ranges);
            sheetView.repaintRanges(ranges);
            undo.finish();
            (bookView.getUndoSupport()).postEdit(undo);
            
        } catch (FormulaException e) {
            // Only a FormulaException caused by a FormulaParseException shows its message; any
            // other FormulaException passes silently, and in both cases the started edit is
            // neither finished nor posted.
            if (e.getCause() instanceof FormulaParseException) {
                com.tf.calc.view.util.ViewUtils.showMessage(e.getCause().getMessage(), 
                        JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (EditException e) {
            // On an EditException the edit is still finished and posted, so whatever changed
            // before the failure is on record before handleEditError decides whether the active
            // undo manager should undo.
            undo.finish();
            (bookView.getUndoSupport()).postEdit(undo);
            // When handleEditError returns true, the bean's active undo manager is asked to undo;
            // when it returns false, the posted edit stays.
            if (sheetView.handleEditError(e)) {
                bean.getActiveUndoManager().undo();
            }
        }
    }    
    
    @Override
    protected EditAction createEditAction(EditContext editArgs) {
        // pasteCells hands the EditContext it builds to this factory, so every paste run through
        // editExecutor uses a CalcEditAction.
        return new CalcEditAction(editArgs);
    }
    
    @Override
    public void pasteCells() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();

        // Only this API's ranges are validated and pasted into; the code from PasteValidator
        // decides between pasting and a warning.
        CellRange[] srcRanges = this.ranges.getRanges();
        int rangeCode = PasteValidator.validate(sheet, srcRanges);
        // Protection, validation and the paste itself all use this API's ranges.
        if (com.tf.calc.view.util.ViewUtils.checkProtection(sheet.getProtection(), srcRanges)) {
            // When the protection check fails, the method stops here with no paste and no message
            // of its own.
            if (com.tf.cvcalc.ctrl.edit.EditResult.isSuccess(rangeCode)) {
                // The action reads the book view, book, sheet and ranges from this map by key, so
                // these key names must match what CalcEditAction expects; the ranges go in as a
                // list, not an array.
                EditContext args = new EditContext(1, rangeCode);
                args.put("bookView", bookView);
                args.put("book", bookView.getBook());
                args.put("sheet", sheet);
                args.put("ranges", RangeArrays.toList(srcRanges));
                editExecutor.execute(this.createEditAction(args));
            } else {
                // A failing code of exactly -8 picks the partially-intersected-merge message key;
                // any other failing code, for example -3, falls to the selection-cut-failed key.
                String msgKey = -8 == rangeCode ? 
                        "ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE" :
                        "ID_MSG_SELECTION_CUT_FAILED";
                com.tf.calc.view.util.ViewUtils.showMessage(msgKey, JOptionPane.WARNING_MESSAGE);
            }
        }
    }
    
    @Override
    public void cutCells() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        // These parameters are only used by cutHandler.cut below; the ranges are passed as a list
        // made from this API's range array.
        EditParameters editArgs = new EditParameters();
        editArgs.put("bookView", bookView);
        editArgs.put("sheet", sheet);
        editArgs.put("ranges", RangeArrays.toList(this.ranges.getRanges()));
        
        // When protection is active, only the active cell's locked flag is tested; other locked
        // cells in the ranges do not stop the cut at this point.
        if(ProtectionState.isActive() && sheet.getCellFormat(ranges.getActiveRow(), ranges.getActiveColumn()).isLocked()) {
            com.tf.calc.view.util.ViewUtils.showProtectedMessage(bookView.getBook());
        } else {
        
            CutHandler cutHandler = new SheetCutHandler();
            // When prepare returns false, nothing is cut, no undo group is opened and the
            // clipboard marker is not refreshed.
            if (cutHandler.prepare()) {
                try {
                    final UndoableEditSupport editSupport = bookView.getUndoSupport();
                    // By the Swing UndoableEditSupport rules, edits posted between beginUpdate and
                    // the matching endUpdate are collected into one compound edit, so the cut,
                    // shape and comment changes undo together.
                    editSupport.beginUpdate();
                      
                    CalcMainBean uiMainBean = (CalcMainBean) bean.getMainBean();
                    final com.tf.drawing.undo.ShapeUndoManager undoMgr = uiMainBean.getShapeUndoManager();
                    CommentManager commentManager = sheet.getCommentManager();
                    // The VisibleEdit is given the same edit support and is attached to the
                    // comment manager only for the cut; the finally below detaches it.
                    VisibleEdit visibleEdit = new VisibleEdit(commentManager, editSupport);
                    commentManager.addEditListener(visibleEdit);
                    try {
                        // The shape undo bracket, when there is a shape undo manager, records
                        // shapes removed by the cut.
                        if (undoMgr != null) {
                            undoMgr.beginEdit();
                        }
                        cutHandler.cut(editArgs);
                        if (undoMgr != null) {
                            undoMgr.recordChanges();
                            undoMgr.endEdit();
                        }
                        
                        // The handler's edit is posted only when it produced one; a null edit
                        // leaves just what the shape and comment listeners posted inside the
                        // group.
                        if (cutHandler.getEdit() != null) {
                            editSupport.postEdit(cutHandler.getEdit());
                        }
                    } finally {
                        // endUpdate in the finally closes the update group even when the cut
                        // throws, so later edits are not swallowed into an unfinished group.
                        editSupport.endUpdate();
                        commentManager.removeEditListener(visibleEdit);
                    }
                    // The clipboard marker is refreshed only after the cut completes without an
                    // exception.
                    bookView.getClipboardMarker().refresh();
                } catch (Exception e) {
                throw e;
                }
            }
        }
    }    
    
    
    @Override
    public void insertRows() {
        ViewBean bean = (ViewBean) context;
        // SheetEditor performs the structural insert for all ranges; the code after it only
        // adjusts frozen panes and the view.
        SheetEditor edit = new SheetEditor(bean, (CalcSheet) sheet);
        
        try {
            edit.insertRows(ranges);
            
            // Frozen rows grow by the row count of each range that starts above the frozen
            // boundary. Example: 3 frozen rows and ranges at rows 1 to 2 and 10 to 11 give 2 rows,
            // because row 10 is not below 3, so the frozen row count and split row both become 5.
            if (sheet.isFrozen()) {
                if (sheet.getFrozenRowCount() > 0) {
                    int showFrozen = sheet.getFrozenRowCount();
                    int frozenRowCount = 0;
                    for (int i = 0; i < ranges.getRangeCount(); i++) {
                        CellRange range = ranges.getRange(i); 
                        if (range.getStartRow() < showFrozen) {
                            frozenRowCount += range.getRowCount();
                        }
                    }
                    
                    if (frozenRowCount > 0) {
                        sheet.setFrozenRowCount(showFrozen + frozenRowCount);
                        sheet.setSplitRow(showFrozen + frozenRowCount);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        
        // The revalidate test uses the book view's active sheet, not necessarily this API's sheet;
        // repaint runs in every case.
        BookView bookView = bean.getBookView();
        // revalidate when the active sheet has frozen panes
        if (bookView.getActiveSheet().isFrozen()) {
            bookView.revalidate();
        }

        bookView.repaint();
    }

    @Override
    public void insertColumns() {
        ViewBean bean = (ViewBean) context;
        // Mirrors insertRows, with columns in place of rows.
        SheetEditor edit = new SheetEditor(bean, (CalcSheet) sheet);
        
        try {
            edit.insertColumns(ranges);
            
            // Example: 2 frozen columns and one range at columns 0 to 2 (start 0 is below 2, count
            // 3) give 3, so the frozen column count and split column both become 5.
            if (sheet.isFrozen()) {
                if (sheet.getFrozenColumnCount() > 0) {
                    int showFrozen = sheet.getFrozenColumnCount();
                    int frozenColCount = 0;
                    for (int i = 0; i < ranges.getRangeCount(); i++) {
                        CellRange range = ranges.getRange(i); 
                        if (range.getStartColumn() < showFrozen) {
                            frozenColCount += range.getColumnCount();
                        }
                    }
            
                    if (frozenColCount > 0) {
                        sheet.setFrozenColumnCount(showFrozen + frozenColCount);
                        sheet.setSplitColumn(showFrozen + frozenColCount);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        
        // As in insertRows, revalidate depends on the active sheet being frozen, while repaint
        // always runs.
        BookView bookView = bean.getBookView();
        // revalidate when the active sheet has frozen panes
        if (bookView.getActiveSheet().isFrozen()) {
            bookView.revalidate();
        }
        
        bookView.repaint();
    }

    @Override
    public void insertCells(int shift) {
        // Whole columns are checked before whole rows, and either case ignores shift entirely and
        // runs the full column or row insert with its frozen-pane handling.
        if (ranges.isEntireColumns(sheet)) {
            insertColumns();
        } else if (ranges.isEntireRows(sheet)) {
            insertRows();
        } else {
        
            ViewBean bean = (ViewBean) context;
            final CalcSheet calcSheet = (CalcSheet) sheet;
            // The auto-filter check runs before any editor is made; on failure a warning is shown
            // and the sheet is left unchanged.
            if (!com.tf.calc.view.util.ViewUtils.checkAutoFilter(calcSheet, 
                    0, shift, ranges)) {
                String msgKey = "ID_MSG_CANNOT_EDIT_AUTOFILTER_RANGE";
                com.tf.calc.view.util.ViewUtils.showMessage(msgKey, JOptionPane.WARNING_MESSAGE);
                return;
            }
        
            // The editor is created only for partial-range inserts that passed the auto-filter
            // check.
            SheetEditor edit = new SheetEditor(bean, calcSheet);
            try {
                // A shift of 0 inserts with horizontal shifting and 1 with vertical shifting. Any
                // other value does nothing; exceptions reach the caller.
                if (shift == 0) {
                    edit.insertCellsHorizontal(ranges);
                } else if (shift == 1) {
                    edit.insertCellsVertical(ranges);
                }
            } catch (Exception e) {
                throw e;
            }
        }    
    }

    @Override
    public void deleteCells(int shift) {
        // As in insertCells, whole columns take priority over whole rows, and shift is ignored on
        // both of those paths.
        if (ranges.isEntireColumns(sheet)) {
            deleteColumns();
        } else if (ranges.isEntireRows(sheet)) {
            deleteRows();
        } else {
            
            ViewBean bean = (ViewBean) context;
            final CalcSheet calcSheet = (CalcSheet) sheet;
            // A failed auto-filter check shows the same warning as insertCells and returns without
            // touching the sheet.
            if (!com.tf.calc.view.util.ViewUtils.checkAutoFilter(calcSheet, 
                    0, shift, ranges)) {
                String msgKey = "ID_MSG_CANNOT_EDIT_AUTOFILTER_RANGE";
                com.tf.calc.view.util.ViewUtils.showMessage(msgKey, JOptionPane.WARNING_MESSAGE);
                return;
            }
    
            SheetEditor edit = new SheetEditor(bean, calcSheet);
            try {
                // A shift of 0 deletes with horizontal shifting and 1 with vertical shifting. Any
                // other value does nothing; exceptions reach the caller.
                if (shift == 0) {
                    edit.deleteCellsHorizontal(ranges);
                } else if (shift == 1) {
                    edit.deleteCellsVertical(ranges);
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    @Override
    public void deleteRows() {
        ViewBean bean = (ViewBean) context;
        // SheetEditor deletes the rows first; the frozen-row count is then reduced using the
        // ranges as they were passed in.
        SheetEditor edit = new SheetEditor(bean, (CalcSheet) sheet);
        
        try {
            edit.deleteRows(ranges);
            
            // Only rows above the frozen boundary reduce the count: a range entirely above it
            // counts in full, and a range crossing it counts from its start to the boundary.
            // Example: 5 frozen rows and a deletion of rows 3 to 8 count 5 - 3 = 2, leaving 3
            // frozen rows.
            if (sheet.isFrozen()) {
                if (sheet.getFrozenRowCount() > 0) {
                    int showFrozen = sheet.getFrozenRowCount();
                    int frozenRowCount = 0;
                    for (int i = 0; i < ranges.getRangeCount(); i++) {
                        CellRange range = ranges.getRange(i); 
                        if (range.getStartRow() < showFrozen) {
                            if (range.getEndRow() < showFrozen) {
                                frozenRowCount += range.getRowCount();
                            } else {
                                frozenRowCount += showFrozen - range.getStartRow();
                            }
                        }
                    }
            
                    if (frozenRowCount > 0) {
                        // A result of zero is raised to 1 rather than unfreezing. Example: 2
                        // frozen rows and a deletion of rows 0 to 4 count 2, and 2 - 2 = 0 becomes
                        // 1.
                        int changedRow = showFrozen - frozenRowCount == 0 ? 1 : showFrozen - frozenRowCount;
                        sheet.setFrozenRowCount(changedRow);
                        sheet.setSplitRow(changedRow);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        
        // As with the inserts, revalidate depends on the active sheet being frozen, while repaint
        // always runs.
        BookView bookView = bean.getBookView();
        // revalidate when the active sheet has frozen panes
        if (bookView.getActiveSheet().isFrozen()) {
            bookView.revalidate();
        }
        
        bookView.repaint();
    }

    @Override
    public void deleteColumns() {
        ViewBean bean = (ViewBean) context;
        // Mirrors deleteRows, with columns in place of rows.
        SheetEditor edit = new SheetEditor(bean, (CalcSheet) sheet);
        
        try {
            edit.deleteColumns(ranges);
            
            // Example: 4 frozen columns and a deletion of columns 1 to 2 count 2, leaving 2 frozen
            // columns; a deletion of columns 2 to 9 counts 4 - 2 = 2, which also leaves 2.
            if (sheet.isFrozen()) {
                if (sheet.getFrozenColumnCount() > 0) {
                    int showFrozen = sheet.getFrozenColumnCount();
                    int frozenColCount = 0;
                    for (int i = 0; i < ranges.getRangeCount(); i++) {
                        CellRange range = ranges.getRange(i); 
                        if (range.getStartColumn() < showFrozen) {
                            if (range.getEndColumn() < showFrozen) {
                                frozenColCount += range.getColumnCount();
                            } else {
                                frozenColCount += showFrozen - range.getStartColumn();
                            }
                        }
                    }
            
                    if (frozenColCount > 0) {
                        // As in deleteRows, losing every frozen column gives 0, which is raised to
                        // 1.
                        int changedCol = showFrozen - frozenColCount == 0 ? 1 : showFrozen - frozenColCount;
                        sheet.setFrozenColumnCount(changedCol);
                        sheet.setSplitColumn(changedCol);
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        
        BookView bookView = bean.getBookView();
        // revalidate when the active sheet has frozen panes
        if (bookView.getActiveSheet().isFrozen()) {
            bookView.revalidate();
        }
        
        bookView.repaint();
    }

    @Override
    public void hideColumns() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();

        // The undo edit captures the current column states and indices before it is started, that
        // is, before the hidden flags change.
        ColumnVisibilityEdit undo = new ColumnVisibilityEdit(sheetView, (CalcSheet) sheet, ranges, 
                ranges.getColumnStates(sheet), ranges.getColumnIndices());
        undo.start();
        // The column table hides every column in the ranges at once, and the outline is then
        // updated range by range with the same hidden value.
        sheet.getColumnTable().setHidden(ranges, true);
        for (int i = 0; i < ranges.getRangeCount(); i++) {
            OutlineUpdater.updateHidden(sheet, ranges.getRange(i), true);
        }
        undo.finish();
        
        (bookView.getUndoSupport()).postEdit(undo);        
        // Listeners get a hiddenAttributeChanged event whose source is this API, whose old value
        // is null and whose new value is the range list.
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(
                this, "hiddenAttributeChanged", null, ranges));        
        // revalidate when the sheet has frozen panes
        if (sheet.isFrozen()) {
            // Unlike the insert and delete methods, this revalidate depends on this API's own
            // sheet being frozen.
            bookView.revalidate();
        }
        bookView.repaint();
    }

    @Override
    public void hideRows() {
    	ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();
       
        RowVisibilityEdit undo = new RowVisibilityEdit(sheetView, (CalcSheet) sheet, ranges, ranges.getRowStates(sheet), ranges.getRowIndices());
        // Row states and indices are read before start, and the rows are then hidden through the
        // sheet with the second argument true; outline updates follow for each range.
        undo.start();
        ((CalcSheet) sheet).setRowsHidden(ranges, true, false);
        for (int i = 0; i < ranges.getRangeCount(); i++) {
            OutlineUpdater.updateHidden(sheet, ranges.getRange(i), true);
        }
        undo.finish();       
        (bookView.getUndoSupport()).postEdit(undo);
       
        // revalidate when the sheet has frozen panes
        if (sheet.isFrozen()) {
            bookView.revalidate();
        }
        // Here the event fires after revalidation, while hideColumns fires it before; both end
        // with a repaint.
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(
                this, "hiddenAttributeChanged", null, ranges)); 
        bookView.repaint();
    }

    @Override
    public void showColumns() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();
        // Same sequence as hideColumns, with the hidden value false for both the column table and
        // the outline.
        ColumnVisibilityEdit undo = new ColumnVisibilityEdit(sheetView, (CalcSheet) sheet, ranges, 
                ranges.getColumnStates(sheet), ranges.getColumnIndices());
        undo.start();
        sheet.getColumnTable().setHidden(ranges, false);
        for (int i = 0; i < ranges.getRangeCount(); i++) {
            OutlineUpdater.updateHidden(sheet, ranges.getRange(i), false);
        }
        undo.finish();
        (bookView.getUndoSupport()).postEdit(undo);
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(
                this, "hiddenAttributeChanged", null, ranges));        
        // revalidate when the sheet has frozen panes
        if (sheet.isFrozen()) {
            bookView.revalidate();
        }
        bookView.repaint();
    }

    @Override
    public void showRows() {
        // When the sheet's auto-filter is currently filtering, the method returns at once: no rows
        // are shown, no edit is posted and no event fires. A sheet with no auto-filter goes ahead.
        AutoFilter af = sheet.getAutoFilter();
        if(af != null && af.isFiltered())
        	return;
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();
        // Past the filter check, the sequence matches hideRows with the hidden value false.
        RowVisibilityEdit undo = new RowVisibilityEdit(sheetView, (CalcSheet) sheet, ranges, ranges.getRowStates(sheet), ranges.getRowIndices());        
        undo.start();
        ((CalcSheet) sheet).setRowsHidden(ranges, false, false);
        for (int i = 0; i < ranges.getRangeCount(); i++) {
            OutlineUpdater.updateHidden(sheet, ranges.getRange(i), false);
        }
        undo.finish();       
        (bookView.getUndoSupport()).postEdit(undo);
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(
                this, "hiddenAttributeChanged", null, ranges));
        // revalidate when the sheet has frozen panes
        if (sheet.isFrozen()) {
            bookView.revalidate();
        }
        bookView.repaint();
    }

    @Override
    public void clearAll() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();        
        
        // With protection active, a locked active cell blocks the whole clear; other cells in the
        // ranges are not checked here.
        if(ProtectionState.isActive() && sheet.getCellFormat(ranges.getActiveRow(), ranges.getActiveColumn()).isLocked()) {
            com.tf.calc.view.util.ViewUtils.showProtectedMessage(bookView.getBook());
            return;
        }
        
        // A merge only partly inside the ranges blocks the clear, using the same warning key as a
        // paste into such a merge.
        if (sheet.getMergeTable().findPartialMerge(ranges) != null) {
            com.tf.calc.view.util.ViewUtils.showMessage(
                    "ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE", 
                    JOptionPane.WARNING_MESSAGE);
            return;        
        }

        // prepareClear runs before the edit is created, so its effects come before the edit's
        // start.
        com.tf.calc.doc.util.ClearSupport.prepareClear(sheet, ranges);
        // The edit keeps a clone of the range list rather than the list itself.
        RangeEdit edit = new RangeEdit(
                "Clear", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        // Here the cell clear runs between start and end; the row heights are updated before
        // finish.
        edit.start();
        ((CalcSheet) sheet).clearAll(ranges);
        edit.end();
        sheetView.updateRowHeights();
        edit.finish();
        
        // After the cells, the current shape selection is handled, whatever the ranges hold.
        IShapeList shapeList = sheet.getShapeList();
        ShapeSelection shapeCollection = shapeList.getSelection();
        // One selected shape that the comment manager maps to a comment counts as a cell comment;
        // two or more selected shapes never do.
        boolean isCellShape = (shapeCollection.size() == 1 && sheet.getCommentManager().getComment(shapeCollection.get(0)) != null);
        
        // When object editing is disallowed under active protection, a message is shown and the
        // shapes stay, but the cell clear already done is still posted below.
        if(ProtectionState.isActive() && !ProtectionState.canEditObjects()) {
            com.tf.calc.view.util.ViewUtils.showProtectedMessage(bookView.getBook());
        } else if(isCellShape ) {
            CommentAction.DELETE.perform(bookView, sheet, shapeCollection.get(0));
        }else {   
            // The main bean must be a DrawingBean here; without a shape undo manager, no selected
            // shape is removed.
            final DrawingBean uiMainBean = (DrawingBean) bean.getMainBean();
            final com.tf.drawing.undo.ShapeUndoManager undoMgr = uiMainBean.getShapeUndoManager();
            if (undoMgr != null) {
                undoMgr.beginEdit();
                Iterator iter = shapeCollection.iterator();
                while (iter.hasNext()) {
                    shapeList.remove((ShapeObject) iter.next());
                }
                // The drawing manager is refreshed after the removals and before recordChanges,
                // inside the shape undo bracket.
                sheet.getDrawingManager().refresh(sheet);
                undoMgr.recordChanges();
                undoMgr.endEdit();
            }   
        }
        
        (bookView.getUndoSupport()).postEdit(edit);

        // Two events follow the post: cellData with the action class as source and no values, and
        // cellContent with the sheet as source and the ranges as new value.
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(CellDataAction.class, "cellData", null, null));
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(sheet, "cellContent", null, ranges));
        bookView.repaint();
        bookView.requestFocus();
    }

    @Override
    public void clearContents() {
        ViewBean bean = (ViewBean) context;
        SheetProtection protection = sheet.getProtection();
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();     
        
        // The clear is refused when the sheet is protected and either both content and object
        // editing are disallowed or the ranges are not editable. Example: protected, contents
        // allowed, objects not, ranges editable gives false on both sides, so it proceeds.
        if (protection.isProtected() && ((!protection.allowsEditContents() && !protection.allowsEditObjects())
                || !protection.isEditable(this.ranges.getRanges()))) {
            com.tf.calc.view.util.ViewUtils.showProtectedMessage(bookView.getBook());
            return;
        }
        
        // Either ClearAction check can stop the clear; this method shows no message of its own
        // when it does.
        if(ClearAction.isBlocked((CalcSheet)sheet, ranges) == true) return;
        if(ClearAction.isContentBlocked((CalcSheet)sheet, ranges) == true) return;
                
        
        // prepareClear runs only after the protection and ClearAction checks have passed.
        com.tf.calc.doc.util.ClearSupport.prepareClear(sheet, ranges);
        RangeEdit edit = new RangeEdit(
                "Clear", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        // Here start and end are both called before clearContents, and finish comes after the row
        // heights are updated.
        edit.start();
        edit.end();
        ((CalcSheet) sheet).clearContents(ranges);
        sheetView.updateRowHeights();
        edit.finish();
        
        (bookView.getUndoSupport()).postEdit(edit);

        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(CellDataAction.class, "cellData", null, null));
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(sheet, "cellContent", null, ranges));
        bookView.repaint();
        bookView.requestFocus();
    }

    @Override
    public void clearFormats() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();             

        if (ProtectionState.isActive() && sheet.getCellFormat(ranges.getActiveRow(), ranges.getActiveColumn()).isLocked()) {
            com.tf.calc.view.util.ViewUtils.showProtectedMessage(bookView.getBook());
            return;
        }
        
        // Only the general ClearAction block applies; the content block used by clearContents is
        // not checked, and prepareClear is not called.
        if(ClearAction.isBlocked((CalcSheet)sheet, ranges) == true) return;
        
        // The edit covers a clone of the ranges, and only the cellData event fires afterwards,
        // without the cellContent event that the other clears send.
        RangeEdit edit = new RangeEdit(
                "Clear", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        ((CalcSheet) sheet).clearFormats(ranges);
        sheetView.updateRowHeights();
        edit.finish();        
        (bookView.getUndoSupport()).postEdit(edit);
        // cellData is fired with null values, as in the other clear methods.
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(CellDataAction.class, "cellData", null, null));        
        bookView.repaint();
        bookView.requestFocus();
    }

    @Override
    public void setColumnWidthDefault() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();

    	// The width commands share one sequence: build the edit, call start and end, set the
    	// ranges as the sheet's selection, change the widths, repaint the ranges, finish, restore
    	// the old selection, then post the edit.
    	RangeEdit edit = new RangeEdit(
                "Column Width", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());	    
        edit.start();
        edit.end();
        // setDefaultColumnWidth takes no range argument, so it runs while the ranges are the
        // sheet's selection; the previous selection is saved here and restored after finish.
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setDefaultColumnWidth();
        sheetView.repaintRanges(ranges);
        edit.finish();
        // The selection is restored before the edit is posted, so the posted edit comes after the
        // sheet is back to its prior selection.
        sheet.setSelection(oldSel);
        // Unlike the clear methods, the width commands do not request focus and fire no property
        // events.
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint(); 
    }

    @Override
    public void setColumnWidthFit() {
    	ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();

        // Same sequence as setColumnWidthDefault, with fitColumnWidth as the width change.
        RangeEdit edit = new RangeEdit(
               "Column Width", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).fitColumnWidth();
        sheetView.repaintRanges(ranges);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint(); 
    }

    @Override
    public void setColumnWidthAverage() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();

        // Same sequence as setColumnWidthDefault, with setAverageColumnWidth as the width change.
        RangeEdit edit = new RangeEdit(
                "Column Width", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setAverageColumnWidth();
        sheetView.repaintRanges(ranges);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint(); 
    }

    @Override
    public void setColumnWidthMax() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();

        // Same sequence as setColumnWidthDefault, with setMaxColumnWidth as the width change.
        RangeEdit edit = new RangeEdit(
                "Column Width", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());        
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setMaxColumnWidth();
        sheetView.repaintRanges(ranges);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint(); 
    }

    @Override
    public void setColumnWidthMin() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();

        // Same sequence as setColumnWidthDefault, with setMinColumnWidth as the width change.
        RangeEdit edit = new RangeEdit(
                "Column Width", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setMinColumnWidth();
        sheetView.repaintRanges(ranges);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint(); 
    }

    @Override
    public void setColumnWidthStandard() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();
        
        // Same sequence as setColumnWidthDefault, with setStandardColumnWidth as the width change.
        RangeEdit edit = new RangeEdit(
                "Column Width", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setStandardColumnWidth();
        sheetView.repaintRanges(ranges);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint(); 
    }

    @Override
    public void setColumnWidthCustom() {
        ViewBean bean = (ViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();

        // Same sequence as setColumnWidthDefault, with setCustomColumnWidth as the width change.
        RangeEdit edit = new RangeEdit(
                "Column Width", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());        
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setCustomColumnWidth();
        sheetView.repaintRanges(ranges);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint(); 
    }

    @Override
    public void alignLeft() {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        // The alignment commands take their edit from the bean's createRangeEdit, not from a
        // RangeEdit built over a clone of this API's ranges.
        RangeEdit edit = bean.createRangeEdit("Left Alignment");
        edit.start();
        edit.end();
        // setHorizontalAlignment takes no range, so the ranges are made the selection around it;
        // the three alignment methods differ only in the fixed code they pass.
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setHorizontalAlignment(8388608);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint(); 
        bookView.requestFocus();
    }

    @Override
    public void alignCenter() {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        // Same sequence as alignLeft, with the code that mergeCells also gives its single-cell
        // formatter.
        RangeEdit edit = bean.createRangeEdit("Left Alignment");
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setHorizontalAlignment(16777216);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();
    }

    @Override
    public void alignRight() {
        CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        // Same sequence as alignLeft, with the third alignment code.
        RangeEdit edit = bean.createRangeEdit("Left Alignment");
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).setHorizontalAlignment(33554432);
        
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();
    }

    @Override
    public void mergeCells() {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        // The merge edit is built over a clone of the ranges before anything changes; each early
        // return below leaves it unposted.
        MergeEdit edit 
                = new MergeEdit("merge", bookView, (CalcSheet) sheet, (CellRangeList) ranges.clone());   
        
        // The array formula manager decides whether ranges can be merged and is passed to every
        // merge call.
        ArrayFormulaManager arrayMgr = 
                ((CalcSheet) sheet).getArrayFormulaManager();
        
        // When the sheet has a full-row merge and the ranges cover all rows, or a full-column
        // merge and they cover all columns, the ranges are widened to the whole sheet.
        if ((sheet.getMergeTable().hasFullRowMerge(sheet) && ranges.coversAllRows(sheet))
                || (sheet.getMergeTable().hasFullColumnMerge(sheet) && ranges.coversAllColumns(sheet))) {  
            // The new bounds run from row 0 to getMaxRow and from column 0 to getMaxColumn, so
            // every later branch sees the widened ranges.
            ranges.setBounds(true, 0, true, 0, true, sheet.getMaxRow(), true, sheet.getMaxColumn());
        }
        
        // The range array held now is passed to mergeWithContents and is used to reset the ranges
        // after a plain single-range merge.
        CellRange[] clonedRange = ranges.getRanges();
        // A single cell is not merged; it only gets the fixed alignment settings, and the edit is
        // still posted.
        if (ranges.isSingleCell()) {
            AlignmentFormatter formatter = new AlignmentFormatter(sheet);
            formatter.setAlignment(true, 
                    16777216, true, 
                    (byte) 0, false, 
                    0, false, false, false, false, false, false, false, 
                    (short) 0);
            formatter.apply(ranges);
        } else if (ranges.containsMerged(sheet)) {
            // When the ranges contain merged cells and the merge table is not empty, they are
            // merged with no confirmation; otherwise the user must confirm, and array formulas
            // must allow the change.
            if (sheet.getMergeTable().getCount() > 0) {
                MergeAction.merge((CalcSheet)sheet, ranges, arrayMgr);
            } else {
                // Declining the confirmation returns with no merge, no message and no posted edit.
                if (MergeAction.confirmMerge(bean, arrayMgr, ranges.getRanges())) {
                    if (ArrayFormulaManager.canModify((CalcSheet) sheet, ranges)) {
                        MergeAction.mergeWithContents(
                            bean, (CalcSheet) sheet, ranges, arrayMgr, clonedRange);
                    } else {
                        String msgKey = "ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY";
                        com.tf.calc.view.util.ViewUtils.showMessage(msgKey, JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                } else {
                    return;
                }
            }
        } else {
            // With several ranges, merging happens only when the array manager allows it;
            // otherwise the method returns silently.
            if (ranges.isMultiSelection()) {
                if (arrayMgr.canMerge(ranges.getRanges())) {
                    MergeAction.merge(((CalcSheet) sheet), 
                        ranges, arrayMgr);
                } else {
                    return;                
                }
            } else {
                // With one range, an allowed merge runs directly, while a refused one falls back
                // to the confirmed merge with contents.
                if (arrayMgr.canMerge(ranges.getRanges())) {
                    MergeAction.merge(((CalcSheet) sheet), 
                        ranges, arrayMgr);
                    // The ranges are reset to the array kept before the merge, and the formula bar
                    // is updated from them.
                    ranges.setRanges(clonedRange);
                    
                    com.tf.calc.view.util.ViewUtils.updateFormulaBar(bookView.getActiveSheetView(), sheet, ranges.getRanges());

                } else {
                    if (MergeAction.confirmMerge(bean, arrayMgr, ranges.getRanges())) {
                        if (ArrayFormulaManager.canModify((CalcSheet) sheet, ranges)) {
                            MergeAction.mergeWithContents(bean, 
                                (CalcSheet) sheet, ranges, arrayMgr, clonedRange);
                            
                            com.tf.calc.view.util.ViewUtils.updateFormulaBar(bookView.getActiveSheetView(), sheet, ranges.getRanges());

                        } else {
                            String msgKey = "ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY";
                            com.tf.calc.view.util.ViewUtils.showMessage(msgKey, JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }     
        }
        (bookView.getUndoSupport()).postEdit(edit);        
        // Both events have null values and the action class as source; the second uses the event
        // name exactly as written.
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(CellDataAction.class, "cellData", null, null));
        bean.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(CellDataAction.class, "selction", null, null));
        bookView.requestFocus();
        bookView.repaint();        
    }

    @Override
    public void increaseFontSize() {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();        
        
        // The font size change is applied through the selection swap, like the width commands.
        RangeEdit edit = new RangeEdit(
                "Font Size", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).increaseFontSize();
        // Row heights and column widths are both recalculated before finish, since a new font size
        // can change both.
        sheetView.updateRowHeights();
        sheetView.updateColumnWidths();
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();
    }

    @Override
    public void decreaseFontSize() {
        CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();
        
        RangeEdit edit = new RangeEdit(
            "Font Size", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet)sheet).decreaseFontSize();
        sheetView.updateRowHeights();
        sheetView.updateColumnWidths();
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();
    }

    @Override
    public void toggleBold() {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();

        // Bold, italic and underline share one pattern: read the state of the active cell, then
        // apply the opposite to all the ranges.
        RangeEdit edit = new RangeEdit(
                "Bold", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        
        // Only the active cell decides the new state. Example: a bold active cell with plain cells
        // around it turns every cell in the ranges plain.
        int row = ranges.getActiveRow();
        int col = ranges.getActiveColumn();
        CellFormat format = sheet.getCellFormat(row, col);
        // The font comes from the active cell's format, so an unformatted cell uses whatever
        // getFont returns for its default format.
        boolean isBold = sheet.getFont(format).isBold();

        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet) sheet).setBold(!isBold);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();    	
    }

    @Override
    public void toggleItalic() {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();        
        
        RangeEdit edit = new RangeEdit(
                "Italic", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        
        int row = ranges.getActiveRow();
        int col = ranges.getActiveColumn();
        CellFormat format = sheet.getCellFormat(row, col);
        boolean isItalic = sheet.getFont(format).isItalic();

        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet) sheet).setItalic(!isItalic);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();            	
    }

    @Override
    public void toggleUnderline() {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();        
        
        RangeEdit edit = new RangeEdit(
                "Underline",sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        
        int row = ranges.getActiveRow();
        int col = ranges.getActiveColumn();
        CellFormat format = sheet.getCellFormat(row, col);
        boolean isUnderline = (sheet.getFont(format).getUnderline() == 1);

        // An underline value of exactly 1 counts as underlined and leads to 0; any other value,
        // such as 2, counts as not underlined and leads to 1.
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet) sheet).setUnderline(!isUnderline ? (byte) 1 : (byte) 0);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();        	
    }

    @Override
    public void setFontColor(Color c) {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();        
        
        RangeEdit edit = new RangeEdit(
                "ColorIndex", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        
        // The colour is turned into the book palette's index, and that byte is stored, not the
        // Color itself.
        byte index = sheet.getBook().getPalette().getColorIndex(c);
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet) sheet).setFontColorIndex(index);
        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();    	
    }

    @Override
    public void applyBorder(int position) {
    	// The whole border command, undo included, is left to BorderAction; this method adds
    	// nothing around it.
    	BorderAction.apply((CalcViewBean)context, this.sheet, ranges, position);
    }

    @Override
    public void setBackgroundColor(Color c) {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        SheetView sheetView = bookView.getSheetView();        
        
        RangeEdit edit = new RangeEdit(
                "Color", sheetView, (CalcSheet) sheet, (CellRangeList) ranges.clone());
        edit.start();
        edit.end();
        
        // As in setFontColor, the palette index, not the Color, is stored, here as the fill
        // colour.
        byte index = sheet.getBook().getPalette().getColorIndex(c);
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        ((CalcSheet) sheet).setFillColorIndex(index);

        edit.finish();
        sheet.setSelection(oldSel);
        bookView.getUndoSupport().postEdit(edit);
        bookView.repaint();
        bookView.requestFocus();    		
    }

    @Override
    public void setPrintArea() {
    	CalcViewBean bean = (CalcViewBean) context;
        CalcBookView bookView = (CalcBookView) bean.getBookView();
        // The ranges become the selection before the single-cell check, because
        // isSingleCellSelected reads the sheet's selection rather than this API's ranges.
        CellRangeList oldSel = sheet.getSelection();
        sheet.setSelection(ranges);
        // A single-cell print area needs explicit confirmation. Anything other than OK restores
        // the selection and ends the method here.
        if(sheet.isSingleCellSelected()) {
            int ret = com.tf.calc.view.util.ViewUtils.showConfirm("ID_MSG_SINGLE_CELL_PRINT_AREA", JOptionPane.WARNING_MESSAGE);
            if(ret != JOptionPane.OK_OPTION) {
                sheet.setSelection(oldSel);
                return;
            }
        }
        ((CalcSheet) sheet).setPrintArea((CellSelection)ranges.clone());
        // The print area receives a clone of the ranges; no undo edit is posted for it, and the
        // old selection is then restored.
        sheet.setSelection(oldSel);
        bookView.repaint();
    	
    }

}
