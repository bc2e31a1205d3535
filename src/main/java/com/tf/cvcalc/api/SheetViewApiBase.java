package com.tf.cvcalc.api;

import com.tf.common.api.ApiContext;
import com.tf.common.api.Controller;
import com.tf.common.api.EditApi;
import com.tf.common.api.SheetApi;
import com.tf.cvcalc.doc.RangeContext;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetResolver;

/**
 * The scripting API of a sheet: hands out editors on its ranges.
 */
public abstract class SheetViewApiBase implements SheetApi {
	protected ApiContext controller;
	protected Sheet sheet;

	protected SheetViewApiBase(Controller controller, Sheet sheet) {
		this.controller = (ApiContext) controller;
		this.sheet = sheet;
	}

	/** An editor on one A1-style address, such as "B2" or "B2:D5". */
	public EditApi getRange(String address) {
		return createEditor(sheet, address);
	}

	/** An editor on several ranges, one address each. */
	public EditApi getRanges(String[] addresses) {
		return createEditor(sheet, addresses);
	}

	/** An editor on a copy of the sheet's selection, or on A1 when nothing is selected. */
	public EditApi getSelection() {
		return createEditor(sheet, new RangeContext(SheetResolver.resolve(sheet), sheet.getActiveSelection()));
	}

	protected abstract EditApi createEditor(Sheet sheet, String address);

	protected abstract EditApi createEditor(Sheet sheet, String[] addresses);

	protected abstract EditApi createEditor(Sheet sheet, RangeContext ranges);
}
