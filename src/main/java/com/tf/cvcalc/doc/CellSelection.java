package com.tf.cvcalc.doc;

/** A selection of cell ranges. */
public interface CellSelection {
}
