/*
 * Asks for a new sheet name, prefilled with the current one; cancel or a blank entry leaves the
 * name unchanged, otherwise the trimmed name is set and the view repainted.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.util.ViewUtils;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.RootView;

import javax.swing.JOptionPane;

/**
 * The sheet dialog: the sheet's name.
 */
public class SheetDialogAction {
	public static final SheetDialogAction INSTANCE = new SheetDialogAction();

	public void open(RootView root, Sheet sheet) {
		String name = JOptionPane.showInputDialog(root, ViewUtils.text("ID_LABEL_SHEET_NAME"), sheet.getName());
		if (name != null && !name.isBlank()) {
			sheet.setName(name.trim());
			root.repaint();
		}
	}
}
