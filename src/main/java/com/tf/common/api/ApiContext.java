package com.tf.common.api;

/** A controller that editors on ranges work through. */
public interface ApiContext extends Controller {
}
