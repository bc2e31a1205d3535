package com.tf.drawing;

/** A shape drawn on a sheet. */
public interface ShapeObject {
}
