package com.tf.drawing;

import java.util.ArrayList;

/**
 * The selected shapes of a sheet.
 */
public class ShapeSelection extends ArrayList<ShapeObject> {
}
