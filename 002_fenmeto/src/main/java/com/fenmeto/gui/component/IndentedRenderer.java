/*
 * Renders list cells with the default look, then gives each label an empty border of 0 top, 10
 * left, 3 bottom and 5 right pixels, which indents the text. The resulting border is the same
 * whatever the platform or the row's position in the list.
 */
package com.fenmeto.gui.component;

import com.fenmeto.util.OsUtil;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class IndentedRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 4164668795652371034L;

	@Override
	public Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass call sets the label's border for every cell, so the indent border has to
		// be applied again on each call.
		JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value,
				index, isSelected, cellHasFocus);
		if (OsUtil.isWindows()) {

			if (index < list.getModel().getSize() - 1) {
				lbl.setBorder(BorderFactory.createEmptyBorder(0, 10, 3, 5));
			} else {
				lbl.setBorder(BorderFactory.createEmptyBorder(0, 10, 3, 5));
			}
		} else {

			if (index < list.getModel().getSize() - 1) {
				lbl.setBorder(BorderFactory.createEmptyBorder(0, 10, 3, 5));
			} else {
				lbl.setBorder(BorderFactory.createEmptyBorder(0, 10, 3, 5));
			}
		}
		return lbl;
	}
}
