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
 * The view menu renderer for the Practice lists, which have no notes, summary or Resume Session
 * entries. Groups: the views up to View Incorrect; Go To Question with View Shortcuts; Reword and
 * Rotate; Clear All Flags; Reset All. Never puts a separator under the last item.
 */
class PracticeViewMemuComboSeparatorsRenderer implements ListCellRenderer {
	private ListCellRenderer delegate;
	private JPanel separatorPanel = new JPanel(new BorderLayout());
	private JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
	int lastIndex;

	public PracticeViewMemuComboSeparatorsRenderer(ListCellRenderer delegate, int index) {
		separator.setName("sep");
		this.delegate = delegate;

		// With index 11, only items 0 to 9 may get a separator.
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
		// PracticePanel wraps the renderer it set first, the view menu one, whose separators
		// follow the Study lists. Its cell is taken out of that panel so only the Practice groups
		// decide.
		if (comp instanceof JPanel && ((JPanel) comp).getComponentCount() == 2
				&& "sep".equals(((JPanel) comp).getComponent(1).getName())) {
			comp = ((JPanel) comp).getComponent(0);
		}

		// Index -1 is the closed combo box's own display, which never gets a separator.
		if (index != -1 && index < lastIndex && addSeparatorAfter(list, value, index)) {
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

	/**
	 * Matches on display text, so renaming an entry silently removes its separator. Go To
	 * Question and View Shortcuts come in either order depending on RewordQuestions, so the
	 * separator goes under whichever of the two is second.
	 */
	protected boolean addSeparatorAfter(JList list, Object value, int index) {
		if ("Go To Question".equals(value) || "View Shortcuts".equals(value)) {
			Object next = list.getModel().getElementAt(index + 1);
			return !"Go To Question".equals(next) && !"View Shortcuts".equals(next);
		}
		return "View Incorrect".equals(value) || "Rotate Choices".equals(value)
				|| "Clear All Flags".equals(value);
	}
}
