package com.fenmeto.gui.component;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the practice statistics table: three rows (total, elapsed and remaining time) by three
 * columns (Time, Speed, Status). StatTableCellRenderer draws every cell itself, so the values here
 * only name what each cell stands for. No cell is editable, which AbstractTableModel already
 * ensures.
 */
public class StatTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 4380187615947262193L;

	private static final String[] columnNames = {"Time", "Speed", "Status"};

	/**
	 * Indexed [row][column], in the same layout as the renderer's captions.
	 */
	private final String[][] cells = {
			{"Total", "Good", "Good"},
			{"Elapsed", "Average", "Average"},
			{"Remaining", "Poor", "Poor"}};

	@Override
	public int getRowCount() {
		return cells.length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return cells[rowIndex][columnIndex];
	}
}
