package com.tf.common.api;

/** The API of one sheet. */
public interface SheetApi {
}
