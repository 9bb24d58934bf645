/*
 * Static factories for Swing renderers. The table renderers fix both text alignment and text
 * position to center or left. The list renderers wrap a given renderer together with an item count
 * in one of three wrapper classes. Every call returns a new instance, so callers do not share
 * renderer state.
 */
package com.fenmeto.gui.component;

import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class RendererGenerator {

	/**
	 * Set the horizontal alignment of the table cell to CENTER.
	 * 
	 * @return the center TableCellRenderer
	 */
	public static TableCellRenderer getCenterRenderer() {
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		renderer.setHorizontalTextPosition(DefaultTableCellRenderer.CENTER);
		return renderer;
	}

	public static TableCellRenderer getLeftRenderer() {
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		renderer.setHorizontalTextPosition(DefaultTableCellRenderer.LEFT);
		return renderer;
	}

	/**
	 * Wraps the given renderer and passes itemCount on to it.
	 */
	public static ListCellRenderer getComboBoxCellRenderer(
			ListCellRenderer renderer, int itemCount) {
		return new ComboSeparatorsRenderer(renderer, itemCount);
	}

	/**
	 * Same wrapping as getComboBoxCellRenderer, but with a different wrapper class.
	 */
	public static ListCellRenderer getViewMenuCBCellRender(
			ListCellRenderer renderer, int itemCount) {
		return new ViewMemuComboSeparatorsRenderer(
				renderer, itemCount);
	}

	public static ListCellRenderer getPracticeViewMenuCBCellRender(
			ListCellRenderer renderer, int itemCount) {
		return new PracticeViewMemuComboSeparatorsRenderer(
				renderer, itemCount);
	}

}
