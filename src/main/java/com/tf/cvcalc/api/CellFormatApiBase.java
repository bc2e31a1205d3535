package com.tf.cvcalc.api;

import com.tf.common.api.Controller;
import com.tf.common.api.RangeApi;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellRanges;
import com.tf.cvcalc.doc.Sheet;

/**
 * Staged format changes on ranges. currentFormat holds the values of the ranges' first cell,
 * its row and column, and the sheet, when the API was made.
 */
public class CellFormatApiBase implements RangeApi {
	protected Controller controller;
	protected Sheet sheet;
	protected CellFormat currentFormat;

	protected CellFormatApiBase(Controller controller, Sheet sheet, CellRanges ranges) {
		this.controller = controller;
		this.sheet = sheet;
		CellRange first = ranges instanceof CellRange ? (CellRange) ranges : ((CellRangeList) ranges).getRange(0);
		currentFormat = sheet.describe(first.getStartRow(), first.getStartColumn());
	}
}
