/*
 * Supplies the result table with one row per module available for practice, in settings order, and
 * a final totals row. Each cell read casts the data service to PracticeDataService and asks it for
 * counts by module type. addPrefix turns every count into a string of at least two digits. Column
 * 0 holds the module type, indented by two spaces, or the bold HTML caption "Total Questions" on
 * the last row.
 */
package com.fenmeto.gui.component;

import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.DataService;
import com.fenmeto.service.PracticeDataService;
import com.fenmeto.util.HtmlRenderer;

import java.awt.Font;

import javax.swing.table.AbstractTableModel;

class ResultTableModel extends AbstractTableModel
{

	private static final long serialVersionUID = -7293205784529103083L;
	
	private static String[] columnNames = {
		"Module",
		"Correct",
		"Incorrect",
		"Total"
	};
	
	private DataService dataService;

	private TestSettings settings;

	public ResultTableModel(TestSettings settings, DataService dataService) 
	{
		super();
		this.settings = settings;
		this.dataService = dataService;
	}

	@Override
	public int getColumnCount() 
	{
		return columnNames.length;
	}
	
	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public int getRowCount() 
	{
		// The module count plus one row for the totals.
		return settings.getAvailableModulesForPractice().size() + 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		PracticeDataService pds = (PracticeDataService) this.dataService;
		
		// Rows before the last are modules. The last row gives overall totals, and any index
		// beyond it returns null.
		if (rowIndex < getRowCount() - 1) 
		{
			String moduleType = settings.getAvailableModulesForPractice().get(rowIndex).getType();
			
			if (columnIndex == 0) 
			{
				return "  " + moduleType;
			}
			else if (columnIndex == 1)
			{
				return addPrefix(pds.getCorrectNumberInModule(moduleType));
			}
			else if (columnIndex == 2)
			{
				return addPrefix(pds.getIncorrectNumberInModule(moduleType));
			}
			else 
			{
				return addPrefix(pds.getQuestionNumberInModule(moduleType));
			}
		}
		else if (rowIndex == getRowCount() - 1) 
		{
			if (columnIndex == 0)
			{
				return HtmlRenderer.render(10, Font.BOLD, "&nbsp;&nbsp;Total Questions");
			}
			else if (columnIndex == 1)
			{
				return addPrefix(pds.getCorrectsNumber());
			}
			else if (columnIndex == 2)
			{
				// The incorrect total is derived as all questions minus correct ones. For example,
				// 40 questions with 31 correct gives 9.
				return addPrefix(pds.size() - pds.getCorrectsNumber());
			}
			else 
			{
				return addPrefix(pds.size());
			}
		}
		else
		{
			return null;
		}
	}
	
	public static String addPrefix(int input)
	{
		// Only 0–9 get a zero, so 5 becomes "05" while 12 stays "12" and -3 stays "-3".
		if (input <= 9 && input >= 0)
		{
			return "0" + input;
		}
		else
		{
			return "" + input;
		}
	}
	
}
