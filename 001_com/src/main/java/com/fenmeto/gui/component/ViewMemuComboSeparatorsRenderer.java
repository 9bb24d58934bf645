/*
 * Wraps another list renderer and, for a fixed set of menu labels, returns the delegate's
 * component stacked above a horizontal separator. A single panel and separator are emptied and
 * refilled for each such cell, so a returned panel stays correct only until the next render call.
 */
package com.fenmeto.gui.component;

import com.fenmeto.util.OsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class ViewMemuComboSeparatorsRenderer implements ListCellRenderer {
	ListCellRenderer delegate;
	private JPanel separatorPanel = new JPanel(new BorderLayout());
	private JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
	int lastIndex;

	public ViewMemuComboSeparatorsRenderer(ListCellRenderer delegate, int itemCount) {
		separator.setName("sep");
		this.delegate = delegate;

		// With itemCount 8, only items 0 to 6 may get a separator.
		lastIndex = itemCount - 1;

		separatorPanel.setOpaque(false);
		separatorPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	/** @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean) */
	@Override
	public java.awt.Component getListCellRendererComponent(
	JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		Component comp = delegate.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);

		// Index -1 is the closed combo's display cell, so separators appear only inside the open
		// list.
		if (index != -1 && index < lastIndex && addSeparatorAfter(list, value, index)) {
			separatorPanel.removeAll();
			// On Windows an unselected cell is given a white background before it is placed in the
			// panel.
			if (!isSelected && OsUtil.isWindows()) {
				comp.setBackground(Color.white);
			}
			separatorPanel.add(comp, BorderLayout.CENTER);
			separatorPanel.add(separator, BorderLayout.SOUTH);
			return separatorPanel;
		} else {
			return comp;
		}

	}

	/**
	 * Matches exact label strings; subclasses may override this to pick different items.
	 */
	protected boolean addSeparatorAfter(JList list, Object value, int index) {
		return "View All Notes".equals(value) || "View Incorrect".equals(value)
				|| "Go To Question".equals(value) || "Rotate Choices".equals(value)
				|| "Resume Session".equals(value) || "Clear All Notes".equals(value);
	}
}
