package com.tf.cvcalc.doc;

/** One cell range or a list of them. */
public interface CellRanges {
}
