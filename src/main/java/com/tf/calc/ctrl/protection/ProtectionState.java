package com.tf.calc.ctrl.protection;

import com.tf.cvcalc.doc.BookApplication;
import com.tf.cvcalc.doc.SheetProtection;

/**
 * The protection of the sheet shown in the application's active root view.
 */
public final class ProtectionState {
	private ProtectionState() {
	}

	private static SheetProtection protection() {
		return BookApplication.getCurrent().getActiveView().getBook().getActiveSheet().getProtection();
	}

	public static boolean isActive() {
		return protection().isProtected();
	}

	public static boolean canEditObjects() {
		return protection().allowsEditObjects();
	}
}
