package com.tf.calc.api;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcRootView;
import com.tf.calc.view.action.SheetDialogAction;
import com.tf.common.api.EditApi;
import com.tf.cvcalc.doc.RangeContext;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.RootView;

/**
 * 셀 에디터의 명령을 내리기 위해 그와 컨트롤러를 연결하는 클래스.
 *
 */
public class SheetViewApi extends com.tf.cvcalc.api.SheetViewApiBase{
    public SheetViewApi(com.tf.common.api.Controller controller, Sheet model) {
        super(controller, model);
    }
    
    /**
     * Each overload builds a SheetEditApi on the same controller. They differ only in how the
     * editor is seeded: initial text, an array of strings, or a range context.
     */
    @Override
    protected EditApi createEditor(Sheet model, String initialValue) {
        return new SheetEditApi(controller, model, initialValue);
    }

    @Override
    protected EditApi createEditor(Sheet model, String[] selection) {
        return new SheetEditApi(controller, model, selection);
    }

    @Override
    protected EditApi createEditor(Sheet model, RangeContext ed) {
        return new SheetEditApi(controller, model, ed);
    }

    /**
     * Clears the sheet selection before repainting, so the repaint draws no selection.
     */
    public void refreshBookView() {
    	CalcRootView calcRootView = (CalcRootView) controller;
    	BookView bookView = (BookView) calcRootView.getBookView();

    	((CalcSheet) sheet).setSelection(null);

    	bookView.repaint();
    }
    
    public void openDialog(){
    	RootView calcRootView = (RootView) controller;
    	SheetDialogAction.INSTANCE.open(calcRootView, sheet);
    }

}
