package com.tf.common.api;

/** The object that the scripting API drives: the application's root view. */
public interface Controller {
}
