package com.tf.common.api;

/** The API of edits on ranges of a sheet. */
public interface EditApi {
}
