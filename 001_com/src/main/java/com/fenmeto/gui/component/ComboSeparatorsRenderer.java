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

/**
 * Wraps a delegate renderer for the menu and module combo boxes and puts a separator under
 * "Tips & Tricks", never under the last item. Module names never match, so the module combo only
 * gets the delegate's cells.
 */
class ComboSeparatorsRenderer implements ListCellRenderer {
	private ListCellRenderer delegate;
	private JPanel separatorPanel = new JPanel(new BorderLayout());
	private JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
	int lastIndex;

	public ComboSeparatorsRenderer(ListCellRenderer delegate, int index) {
		separator.setName("sep");
		this.delegate = delegate;

		// With index 4, only items 0 to 2 may get a separator; with 0 (an empty combo), none.
		lastIndex = index - 1;

		separatorPanel.setOpaque(false);
		separatorPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	/** @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean) */
	@Override
	public Component getListCellRendererComponent(
	JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		Component comp = delegate.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);

		// Index -1 is the closed combo box's own display, which never gets a separator.
		if (index != -1 && index < lastIndex && "Tips & Tricks".equals(value)) {
			// One panel is shared by all cells, so it is emptied before holding this cell's
			// component.
			separatorPanel.removeAll();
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
}
