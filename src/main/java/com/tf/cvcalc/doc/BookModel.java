package com.tf.cvcalc.doc;

/** A book as the scripting API sees it. */
public interface BookModel {
}
