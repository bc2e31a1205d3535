package com.tf.cvcalc.view.edit;

/** An edit that an executor runs. */
public interface EditAction extends Runnable {
}
