package com.tf.common.api;

/** The API of staged format changes on a range. */
public interface RangeApi {
}
