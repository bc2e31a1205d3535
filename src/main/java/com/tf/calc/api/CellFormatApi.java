/*
 * Collects pending format, layout and display settings for a cell range, then writes them to the
 * sheet in one undoable step. Most setters compare the new value with currentFormat from the base
 * class. Only when they differ do they store it, raise a per-item flag and raise the flag of its
 * group. applyChanges builds a FormatTool over the sheet and passes only the groups whose flag is
 * raised, plus six calculation and display options on every call. It then applies the tool to the
 * stored ranges, refreshes the sheet view and posts an undo edit. The flags are private and no
 * method here clears them, so a later applyChanges sends every earlier change again.
 */
package com.tf.calc.api;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcRootView;
import com.tf.calc.view.undo.CellFormatEdit;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.RangeChange;
import com.tf.cvcalc.doc.RangeContext;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetResolver;
import com.tf.cvcalc.doc.util.FormatTool;

/**
 * 셀 포맷에 관련된 API의 구현 클래스
 */
public class CellFormatApi extends com.tf.cvcalc.api.CellFormatApiBase {
    /**
     * Same ranges given to the base class; applyChanges uses them for the undo context, the
     * FormatTool target and both refresh notifications.
     */
    private CellRanges ranges;

    // 변경 여부 플래그와 적용할 값. applyChanges()에서 변경된 항목만 FormatTool로 적용한다.
    private boolean formatChanged = false;

    private boolean widthChanged = false;

    private int columnWidth = 0;

    private boolean fontChanged = false;

    private byte fontStyle = 0;

    private boolean shrinkChanged = false;

    private short shrinkToFit = 0;

    private boolean decimalChanged = false;

    private int decimalPlaces = 0;

    private boolean hiddenChanged = false;

    private boolean hiddenRow = false;

    private boolean lockedChanged = false;

    private boolean locked = false;

    private boolean printChanged = false;

    private boolean printEnabled = false;

    private byte fontFamily = 0;

    /**
     * Group flag for the setBorders call, raised by setTopBorder, setBorderRight and
     * setBorderBottom.
     */
    private boolean borderDirty = false;

    private boolean topBorderChanged = false;

    private byte topBorder = 0;

    private boolean leftBorderChanged = false;

    private byte leftBorder = 0;

    private boolean rightBorderChanged = false;

    private byte rightBorder = 0;

    /**
     * Group flag for the setBottomBorder call, raised by setWrapText and setBold.
     */
    private boolean bottomBorderDirty = false;

    private boolean bottomBorderChanged = false;

    private boolean bottomBorder = false;

    private boolean wrapChanged = false;

    private boolean wrapText = false;

    /**
     * Group flag for the long setStyle call; without it none of the style values below reach
     * FormatTool.
     */
    private boolean styleDirty = false;

    private boolean boldChanged = false;

    private byte patternType = 0;

    private byte patternColor = 0;

    private boolean italicChanged = false;

    private byte horizontalIndent = 0;

    private byte verticalIndent = 0;

    private boolean verticalTextChanged = false;

    private byte verticalText = 0;

    private byte textRotationAngle = 0;

    private boolean alignChanged = false;

    private byte horizontalAlign = 0;

    private byte verticalAlign = 0;

    private boolean indentChanged = false;

    private byte indent = 0;

    private byte rotation = 0;

    private boolean rotationChanged = false;

    private byte textDirection = 0;

    private byte textDirectionAngle = 0;

    /**
     * Raised by both setVerticalAlign and setIndent, so either one alone sends numberFormat and
     * fontScale together.
     */
    private boolean numberFormatDirty = false;

    private byte numberFormat = 0;

    private byte fontWeight = 0;

    private boolean fontWeightChanged = false;

    private byte fontScale = 0;

    /**
     * These display and calculation options start as true and are sent on every applyChanges, so
     * untouched ones are still applied as true.
     */
    private boolean showFormulas = true;

    private boolean showSheetTabs = true;

    private boolean showHeaders = true;

    private boolean calcOnChange = true;

    private boolean autoCalc = true;

    private short rowSpan = 0;

    private boolean rowSpanChanged = false;

    /**
     * Group flag for the setLayout call; setZoomLevel is also reached only through it.
     */
    private boolean layoutChanged = false;

    private boolean zoomDirty = false;

    private byte zoomType = 0;

    private boolean numberFormatTextChanged = false;

    /**
     * Stays null until setNumberFormat records a value; it is passed to setLayout whenever
     * layoutChanged is raised.
     */
    private String numberFormatText = null;

    private boolean zoomChanged = false;

    private float zoom = 0;

    private byte zoomLevel = 0;

    private boolean gridlinesChanged = false;

    private byte defaultFontIndex = 0;

    private boolean headersChanged = false;

    private boolean editChanged = false;

    private boolean gridlines = false;

    /**
     * The flags from here to editable have no initializer and start as false; they are set only by
     * the gridline, header, lock and hidden setters.
     */
    private boolean gridlinesEnabled;

    private boolean headersFlag;

    private boolean sheetTabsFlag;

    private boolean editFlag;

    private boolean protectFlag;

    private boolean editable;

    public CellFormatApi(com.tf.common.api.Controller controller, Sheet model, CellRanges ranges) {
        super(controller, model, ranges);
        this.ranges = ranges;
    }

    public void applyChanges() {
        CalcRootView calcRootView = (CalcRootView) controller;
        BookView bookView = calcRootView.getBookView();

        // The edit is created before any FormatTool call, so its before-snapshot holds the cells
        // as they were; it is titled "Column Width" whatever was changed.
        CellFormatEdit edit = new CellFormatEdit("Column Width", bookView.getSheetView(), (CalcSheet) sheet,
                new RangeContext(SheetResolver.resolve(sheet), ranges), true);
        // end() is called right after the before-snapshot and before any change; the
        // after-snapshot is taken in the finally block.
        edit.captureBefore();
        edit.end();

        try {
            FormatTool tool = new FormatTool(sheet);

            // Each value goes with its own per-item flag, so the tool receives which of width,
            // font style, decimals, lock, hidden, print and shrink really changed.
            if(formatChanged) {
                tool.setFormatData(widthChanged, columnWidth, fontChanged, fontStyle, decimalChanged, decimalPlaces, lockedChanged, locked, hiddenChanged, hiddenRow, printChanged, printEnabled, shrinkChanged, shrinkToFit);

                // fontChanged is raised by setFontStyle as well as setFontFamily, so a style-only
                // change also sends fontFamily, still 0 if setFontFamily was never called.
                if(fontChanged){
                    tool.setFont(fontFamily);
                }
            }

            if(borderDirty) {
                tool.setBorders(topBorderChanged, topBorder, leftBorderChanged, leftBorder, rightBorderChanged, rightBorder);
            }

            if(bottomBorderDirty) {
                tool.setBottomBorder(bottomBorderChanged, bottomBorder, wrapChanged, wrapText);
            }

            if(styleDirty) {
                tool.setStyle(boldChanged, patternType, patternColor, italicChanged, horizontalIndent, verticalIndent, 
                        verticalTextChanged, verticalText, textRotationAngle, 
                        alignChanged, horizontalAlign, verticalAlign, 
                        indentChanged, indent, rotation, rotationChanged, 
                        textDirection, textDirectionAngle, 
                        numberFormatDirty, numberFormat, 
                        fontWeight, fontWeightChanged, fontScale);
            }

            if(rowSpanChanged) {
                tool.setRowSpan(rowSpan);
            }

            if(layoutChanged) {
                tool.setLayout(zoomDirty, zoomType, numberFormatTextChanged, numberFormatText, zoomChanged, zoom, gridlinesChanged, defaultFontIndex, 
                        headersChanged, editChanged, gridlines, gridlinesEnabled, headersFlag, sheetTabsFlag, editFlag, protectFlag, editable);

                // zoomChanged is raised by both setZoom and setZoomType; after only setZoom(1.5f),
                // zoomLevel is still sent as 0.
                if(zoomChanged) {
                    tool.setZoomLevel(zoomLevel);
                }
            }

            // Sent unconditionally, even when no setter ran; the single calcOnChange value feeds
            // both the change and the edit calculation settings.
            tool.setCalcOnChange(calcOnChange);
            tool.setCalcOnEdit(calcOnChange);
            tool.setAutoCalc(autoCalc);
            tool.setShowFormulas(showFormulas);
            tool.setShowHeaders(showHeaders);
            tool.setShowSheetTabs(showSheetTabs);

            // All collected settings reach the stored ranges in this single call, after every
            // setter on the tool has been called.
            tool.applyTo(ranges);

            // Runs only when applyTo returns normally; on an exception the view is not refreshed,
            // though the edit is still posted.
            notifyView();

        } catch (Exception e) {
            // Any exception drops the rest of the apply and reaches the caller. The finally block
            // still runs, so a partial apply can be undone.
            throw e;
        } finally {
            // Runs on success and failure alike, so every applyChanges call posts exactly one edit
            // holding whatever state the sheet reached.
            edit.captureAfter();
            bookView.getUndoSupport().postEdit(edit);
        }
    }

    /**
     * Two independent checks, each building a fresh RangeChange over the stored ranges; a single
     * call can refresh both cells and rows.
     */
    private void notifyView() {
        CalcRootView calcRootView = (CalcRootView) controller;
        if(zoomChanged || gridlinesChanged || editFlag || hiddenChanged || decimalChanged || widthChanged || !lockedChanged || shrinkChanged ) {
            calcRootView.getBookView().getSheetView().refreshCells(
                    new RangeChange(SheetResolver.resolve(sheet), ranges));
        }
        if(rowSpanChanged || fontChanged) {
            calcRootView.getBookView().getSheetView().refreshRows(
                    new RangeChange(SheetResolver.resolve(sheet), ranges));
        }
    }

    public void setFontScale(byte fontScale) {
        if (currentFormat.getHorizontalAlign() != fontScale) {
            styleDirty = true;
            alignChanged = true;
            horizontalAlign = fontScale;
        }
    }

    /**
     * Like the other compare-first setters, an equal value changes nothing, but earlier changes
     * stay: with current 2, calling 3 then 2 leaves 3 recorded and flagged.
     */
    public void setTextVerticalAlign(byte verticalAlign) {
        if(currentFormat.getVerticalAlign() != verticalAlign) {
            styleDirty = true;
            alignChanged = true;
            this.verticalAlign = verticalAlign;
        }
    }
    
    public void setHorizontalAlign(byte horizontalAlign) {
        if(currentFormat.getZoomType() != horizontalAlign) {
            layoutChanged = true;
            zoomDirty = true;
            zoomType = horizontalAlign;
        }
    }
    
    public void setVerticalAlign(byte verticalAlign) {
        if(currentFormat.getNumberFormat() != verticalAlign) {
            styleDirty = true;
            numberFormatDirty = true;
            numberFormat = verticalAlign;
        }
    }

    public void setIndent(byte indent) {
        if(currentFormat.getFontScale() != indent) {
            styleDirty = true;
            numberFormatDirty = true;
            fontScale = indent;
        }
    }

    public void setRotation(byte rotation) {
        if(currentFormat.getFontWeight() != rotation) {
            styleDirty = true;
            fontWeightChanged = true;
            fontWeight = rotation;
        }
    }

    /**
     * Records without comparing to currentFormat, so every call raises layoutChanged and
     * zoomChanged, and setLayout then also receives zoom.
     */
    public void setZoomType(byte zoomType) {
        layoutChanged = true;
        zoomChanged = true;
        zoomLevel = zoomType;
    }

    /**
     * No comparison here; any call, even with the current family, makes applyChanges call setFont.
     */
    public void setFontFamily(byte fontFamily) {
        formatChanged = true;
        fontChanged = true;
        this.fontFamily = fontFamily;
    }

    public void setTopBorder(byte topBorder) {
        if (currentFormat.getTopBorder() != topBorder) {
            borderDirty = true;
            topBorderChanged = true;
            this.topBorder = topBorder;
        }
    }

    /**
     * Raises no group flag; applyChanges tests rowSpanChanged directly, and notifyView then
     * refreshes rows.
     */
    public void setRowSpan(short rowSpan) {
        if(currentFormat.getRowSpan() != rowSpan) {
            rowSpanChanged = true;
            this.rowSpan = rowSpan;
        }
    }

    public void setColumnWidth(int columnWidth) {
        if (currentFormat.getColumnWidth() != columnWidth) {
            formatChanged = true;
            widthChanged = true;
            this.columnWidth = columnWidth;
        }
    }

    public void setTextDirection(byte textDirection) {
        if(currentFormat.getTextDirection() != textDirection) {
            styleDirty = true;
            rotationChanged = true;
            this.textDirection = textDirection;
        }
    }

    public void setTextDirectionAngle(byte textDirectionAngle) {
        if(currentFormat.getTextDirectionAngle() != textDirectionAngle) {
            styleDirty = true;
            rotationChanged = true;
            this.textDirectionAngle = textDirectionAngle;
        }
    }

    public void setFontStyle(byte fontStyle) {
        if (currentFormat.getFontStyle() != fontStyle) {
            formatChanged = true;
            fontChanged = true;
            this.fontStyle = fontStyle;
        }
    }
    
    public void setTextAlign(byte textAlign) {
        if(currentFormat.getShrinkToFit() != textAlign) {
            formatChanged = true;
            shrinkChanged = true;
            this.shrinkToFit = textAlign;
        }
    }

    /**
     * currentFormat keeps this setting as an int, so matchesFlag converts it before comparing.
     */
    public void setWrapText(boolean wrapText) {
        if (!matchesFlag(currentFormat.getWrapText(), wrapText)) {
            bottomBorderDirty = true;
            wrapChanged = true;
            this.wrapText = wrapText;
        }
    }

    /**
     * The gridlines field only marks the change; the requested visibility is held in
     * gridlinesEnabled, and setLayout receives both.
     */
    public void setShowGridlines(boolean show) {
        if (!matchesFlag(currentFormat.getGridlines(), show)) {
            layoutChanged = true;
            gridlines = true;
            this.gridlinesEnabled = show;
        }
    }

    public void setShowHeaders(boolean show) {
        if (!matchesFlag(currentFormat.getSheetTabsFlag(), show)) {
            layoutChanged = true;
            headersFlag = true;
            this.sheetTabsFlag = show;
        }
    }

    /**
     * Raises editFlag, which setHidden also raises and notifyView reads to decide whether to
     * refresh cells.
     */
    public void setLocked(boolean locked) {
        if (!matchesFlag(currentFormat.getEditable(), locked)) {
            layoutChanged = true;
            editFlag = true;
            this.editable = locked;
        }
    }

    public void setHidden(boolean hidden) {
        if (!matchesFlag(currentFormat.getProtectFlag(), hidden)) {
            layoutChanged = true;
            editFlag = true;
            this.protectFlag = hidden;
        }
    }
    
    /**
     * Plain assignment with no comparison or flag; the value is always sent by applyChanges.
     */
    public void setCalcOnChange(boolean calcOnChange) {
        this.calcOnChange = calcOnChange;
    }

    public void setAutoCalc(boolean autoCalc) {
        this.autoCalc = autoCalc;
    }

    public void setShowFormulas(boolean showFormulas) {
        this.showFormulas = showFormulas;
    }

    public void setShowSheetTabs(boolean showSheetTabs) {
        this.showHeaders = showSheetTabs;
    }

    public void setEnableEdit(boolean enableEdit) {
        this.showSheetTabs = enableEdit;
    }
    
    public void setPatternType(byte patternType) {
        if (currentFormat.getPatternType() != patternType) {
            styleDirty = true;
            boldChanged = true;
            this.patternType = patternType;
        }
    }

    public void setPatternColor(byte patternColor) {
        if(currentFormat.getPatternColor() != patternColor) {
            styleDirty = true;
            boldChanged = true;
            this.patternColor = patternColor;
        }
    }

    public void setBold(boolean bold) {
        if (!matchesFlag(currentFormat.getBottomBorder(), bold)) {
            bottomBorderDirty = true;
            bottomBorderChanged = true;
            this.bottomBorder = bold;
        }
    }
    
    public void setItalic(boolean italic) {
        if (!matchesFlag(currentFormat.getLocked(), italic)) {
            formatChanged = true;
            lockedChanged = true;
            this.locked = italic;
        }
    }
    
    public void setNumberFormat(String numberFormat) {
        if(currentFormat.getNumberFormatText() != numberFormat) {
            layoutChanged = true;
            numberFormatTextChanged = true;
            numberFormatText = numberFormat;
        }
    }

    public void setBorderRight(byte borderRight) {
        if (currentFormat.getLeftBorder() != borderRight) {
            borderDirty = true;
            leftBorderChanged = true;
            this.leftBorder = borderRight;
        }
    }

    public void setBorderBottom(byte borderBottom) {
        if (currentFormat.getRightBorder() != borderBottom) {
            borderDirty = true;
            rightBorderChanged = true;
            this.rightBorder = borderBottom;
        }
    }

    public void setVerticalText(byte verticalText) {
        if (currentFormat.getVerticalText() != verticalText) {
            styleDirty = true;
            verticalTextChanged = true;
            this.verticalText = verticalText;
        }
    }

    public void setTextRotationAngle(byte textRotationAngle) {
        if (currentFormat.getTextRotationAngle() != textRotationAngle) {
            styleDirty = true;
            verticalTextChanged = true;
            this.textRotationAngle = textRotationAngle;
        }
    }

    public void setUnderline(boolean underLine) {
        if (!matchesFlag(currentFormat.getPrintEnabled(), underLine)) {
            formatChanged = true;
            printChanged = true;
            printEnabled = underLine;
        }
    }

    /**
     * Exact float comparison, so any difference in the stored float counts as a change.
     */
    public void setZoom(float zoom) {
        if (currentFormat.getZoom() != zoom) {
            layoutChanged = true;
            zoomChanged = true;
            this.zoom = zoom;
        }
    }

    public void setHorizontalIndent(byte horizontalIndent) {
        if (currentFormat.getHorizontalIndent() != horizontalIndent) {
            styleDirty = true;
            italicChanged = true;
            this.horizontalIndent = horizontalIndent;
        }
    }

    public void setVerticalIndent(byte verticalIndent) {
        if (currentFormat.getVerticalIndent() != verticalIndent) {
            styleDirty = true;
            italicChanged = true;
            this.verticalIndent = verticalIndent;
        }
    }

    /**
     * Raises no flag; the index reaches FormatTool only when another setter has raised
     * layoutChanged.
     */
    public void setDefaultFontIndex(byte defaultFontIndex) {
        this.defaultFontIndex = defaultFontIndex;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        if (currentFormat.getDecimalPlaces() != decimalPlaces) {
            formatChanged = true;
            decimalChanged = true;
            this.decimalPlaces = decimalPlaces;
        }
    }

    public void setAlignText(byte alignText) {
        if (currentFormat.getIndent() != alignText) {
            styleDirty = true;
            indentChanged = true;
            this.indent = alignText;
        }
    }

    public void setMergeType(byte rotation) {
        if (currentFormat.getRotation() != rotation) {
            styleDirty = true;
            indentChanged = true;
            this.rotation = rotation;
        }
    }

    public void setHiddenRow(boolean hiddenRow) {
        if (!matchesFlag(currentFormat.getHiddenRow(), hiddenRow)) {
            formatChanged = true;
            hiddenChanged = true;
            this.hiddenRow = hiddenRow;
        }
    }

    /*
     * 현재값과 변경하려는 값이 일치하는 지 검사한다. 이 메소드는 0과 1의 값을 가지는 boolean값을 검사하기 위한 것이다.
     * 
     * @param currentValue 현재 값
     * @param changedValue 변경하려는 값
     * @return 일치하는 경우 true
     */
    private boolean matchesFlag(int currentValue, boolean changedValue) {
        // Any current value other than 1 counts as false: current 1 with true matches; current 0
        // or 2 with false matches; current 2 with true does not.
        if (((currentValue != 1) && changedValue)
                || ((currentValue == 1) && !changedValue))
            return false;
        return true;
    }


}
