/*
 * Supplies a Swing table of practice results with one row per module available for practice,
 * followed by a totals row. Every cell is computed on demand from the data service, which
 * getValueAt casts to PracticeDataService, so any other service type fails with
 * ClassCastException. Counts pass through addPrefix for two-digit padding, and the first column
 * holds HTML formatted by HtmlRenderer. The row count is read from the settings on each call, so
 * the table follows changes to the module list.
 */
package com.fenmeto.gui.component;

import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.DataService;
import com.fenmeto.service.PracticeDataService;
import com.fenmeto.util.HtmlRenderer;

import java.awt.Font;

import javax.swing.table.AbstractTableModel;

class ResultTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -7293205784529103083L;
	private static String columnNames[] = { "Module", "Correct (#)", "Correct (%)", "Incorrect (#)", "Total" };
	private DataService dataService;
	private TestSettings settings;

	public ResultTableModel(TestSettings settings, DataService dataService) {
		this.settings = settings;
		this.dataService = dataService;
	}

	@Override
	public int getColumnCount() {
		// Kept equal to the length of columnNames, which getColumnName indexes directly.
		return 5;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public int getRowCount() {
		// The extra row is the totals row.
		return settings.getAvailableModulesForPractice().size() + 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PracticeDataService pds = (PracticeDataService) dataService;

		// Rows below the last one map to the module at the same index in the available-modules
		// list.
		if (rowIndex < this.getRowCount() - 1) {
			String moduleType = settings.getAvailableModulesForPractice().get(rowIndex).getType();

			if (columnIndex == 0) {
				return HtmlRenderer.render(10, Font.PLAIN,
						"<html><body><p style=\"padding-left:30px;padding-top:2px;padding-bottom:2px\">" + moduleType
								+ "</p></body></html>");
			}
			if (columnIndex == 1) {
				return addPrefix(pds.getCorrectNumberInModule(moduleType));
			}
			if (columnIndex == 2) {
				// Integer division truncates the percentage: 7 correct of 9 gives 700 / 9 = 77. A
				// module included with 0 questions gives 0.
				return addPrefix(pds.getCorrectNumberInModule(moduleType) * 100
						/ Math.max(1, pds.getQuestionNumberInModule(moduleType)));
			}
			if (columnIndex == 3) {
				return addPrefix(pds.getIncorrectNumberInModule(moduleType));
			}
			// Any remaining column index, here 4 ("Total"), falls through to the module's question
			// count.
			return addPrefix(pds.getQuestionNumberInModule(moduleType));
		}

		// last row holds the totals
		if (rowIndex == this.getRowCount() - 1) {

			if (columnIndex == 0) {
				return HtmlRenderer.render(10, Font.BOLD,
						"<html><body><p style=\"padding-left:30px;;padding-top:2px;padding-bottom:2px\">Total Questions</p></body></html>");
			}
			if (columnIndex == 1) {
				return addPrefix(pds.getCorrectsNumber());
			}
			if (columnIndex == 2) {
				// Uses the same truncating division over all questions, and max(1, ...) gives 0
				// instead of a division by zero when there are no questions.
				return addPrefix(pds.getCorrectsNumber() * 100 / Math.max(1, pds.size()));
			}
			if (columnIndex == 3) {
				// Incorrect is derived as total minus correct, so every question that is not
				// correct counts here.
				return addPrefix(pds.size() - pds.getCorrectsNumber());
			}
			return addPrefix(pds.size());
		}

		// Reached only for row indexes past the totals row.
		return null;
	}

	/**
	 * Pads 0 to 9 to two digits: 7 gives "07", 12 stays "12", and -3 stays "-3".
	 */
	public static String addPrefix(final int input) {
		if (input <= 9 && input >= 0) {
			return "0" + input;
		} else {
			return "" + input;
		}
	}
}
