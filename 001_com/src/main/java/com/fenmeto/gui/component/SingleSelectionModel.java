/*
 * Tab selection model that asks for confirmation before leaving tab index 1 and otherwise passes
 * the selection through. A static flag shared by all instances drops any call that arrives while
 * another setSelectedIndex is still running.
 */
package com.fenmeto.gui.component;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JOptionPane;

public class SingleSelectionModel extends DefaultSingleSelectionModel {
	private static final long serialVersionUID = 6399240499818952340L;
	private static AtomicBoolean running = new AtomicBoolean(false);

	@Override
	public void setSelectedIndex(int index) {

		// compareAndSet claims the flag, and every return path resets it; otherwise all later
		// selections would be ignored.
		if (running.compareAndSet(false, true)) {
			if (index == getSelectedIndex()) {
				running.set(false);
				return;
			}
			// index 1 is the practice tab; leaving it needs confirmation
			if (getSelectedIndex() == 1) {
				int result = CustomizedJOption
						.showDialog("Exiting Practice mode will end current exam. This operation cannot be undone. Continue?");
				// Only Yes lets the tab change go ahead.
				if (result != JOptionPane.YES_OPTION) {
					running.set(false);
					return;
				}
			}

			super.setSelectedIndex(index);
			running.set(false);
		}
	}

}
