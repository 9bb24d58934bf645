package com.fenmeto.gui.component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * The view menu renderer for the Practice lists, which have no notes, summary or Resume Session
 * entries. Groups: the views up to View Incorrect; Go To Question with View Shortcuts; Reword and
 * Rotate; Clear All Flags; Reset All. Never puts a separator under the last item.
 */
class PracticeViewMemuComboSeparatorsRenderer extends ViewMemuComboSeparatorsRenderer {

	/**
	 * PracticePanel wraps the view menu renderer it set first, whose separators follow the Study
	 * lists, so that renderer's own delegate is taken and only the Practice groups decide.
	 */
	public PracticeViewMemuComboSeparatorsRenderer(ListCellRenderer delegate, int itemCount) {
		super(delegate instanceof ViewMemuComboSeparatorsRenderer
				? ((ViewMemuComboSeparatorsRenderer) delegate).delegate : delegate, itemCount);
	}

	/**
	 * Matches on display text. Go To Question and View Shortcuts come in either order depending
	 * on RewordQuestions, so the separator goes under whichever of the two is second.
	 */
	@Override
	protected boolean addSeparatorAfter(JList list, Object value, int index) {
		if ("Go To Question".equals(value) || "View Shortcuts".equals(value)) {
			Object next = list.getModel().getElementAt(index + 1);
			return !"Go To Question".equals(next) && !"View Shortcuts".equals(next);
		}
		return "View Incorrect".equals(value) || "Rotate Choices".equals(value)
				|| "Clear All Flags".equals(value);
	}
}
