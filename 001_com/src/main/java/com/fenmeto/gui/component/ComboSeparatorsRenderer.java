package com.fenmeto.gui.component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Wraps a delegate renderer for the menu and module combo boxes and puts a separator under
 * "Tips & Tricks", never under the last item. Module names never match, so the module combo only
 * gets the delegate's cells.
 */
class ComboSeparatorsRenderer extends ViewMemuComboSeparatorsRenderer {

	public ComboSeparatorsRenderer(ListCellRenderer delegate, int itemCount) {
		super(delegate, itemCount);
	}

	@Override
	protected boolean addSeparatorAfter(JList list, Object value, int index) {
		return "Tips & Tricks".equals(value);
	}
}
