package com.tf.calc.view.action;

/** The source named by events about changed cell data. */
public final class CellDataAction {
	private CellDataAction() {
	}
}
