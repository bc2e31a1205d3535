package com.tf.calc.api;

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
     * editor is seeded: one address, several addresses, or a range context.
     */
    @Override
    protected EditApi createEditor(Sheet model, String address) {
        return new SheetEditApi(controller, model, address);
    }

    @Override
    protected EditApi createEditor(Sheet model, String[] addresses) {
        return new SheetEditApi(controller, model, addresses);
    }

    @Override
    protected EditApi createEditor(Sheet model, RangeContext ranges) {
        return new SheetEditApi(controller, model, ranges);
    }

    /**
     * Clears the sheet selection before repainting, so the repaint draws no selection.
     */
    public void refreshBookView() {
    	CalcRootView calcRootView = (CalcRootView) controller;
    	BookView bookView = calcRootView.getBookView();

    	sheet.setSelection(null);

    	bookView.repaint();
    }
    
    public void openDialog(){
    	RootView rootView = (RootView) controller;
    	SheetDialogAction.INSTANCE.open(rootView, sheet);
    }

}
