package com.tf.calc.doc;

/** Marks the editors of sheet contents. */
public interface EditConstants {
}
