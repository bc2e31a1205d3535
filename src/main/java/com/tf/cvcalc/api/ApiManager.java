/*
 * Builds a new DialogApi on each request from the stored controller, which must be a CalcRootView,
 * or the cast throws.
 */
package com.tf.cvcalc.api;

import com.tf.calc.view.CalcRootView;
import com.tf.calc.view.action.DialogApi;
import com.tf.common.api.Controller;

/**
 * Hands out the APIs of a controller.
 */
public class ApiManager {
	private final Controller controller;

	public ApiManager(Controller controller) {
		this.controller = controller;
	}

	public DialogApi getDialogApi() {
		return new DialogApi((CalcRootView) controller);
	}
}
