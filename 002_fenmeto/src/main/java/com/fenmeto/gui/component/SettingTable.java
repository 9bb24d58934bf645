/*
 * Table for the practice settings, with no grid lines, 24 px rows, a gray bottom border and a
 * bold, centred header that can't be resized or reordered. The model must have at least four
 * columns, given preferred widths of 420/120/120/120. Column 0 is left-aligned, columns 2 and 3
 * are centred, and column 1 keeps the default renderer for its class. An optional settingHeight
 * property fixes the table and viewport height. Only model column 2 shows a tooltip, which invites
 * a double-click to enter a value.
 */
package com.fenmeto.gui.component;

import com.fenmeto.util.PropertiesUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 练习设置表格
 * 
 */
public class SettingTable extends JTable
{

	private static final long serialVersionUID = 4257304337660103932L;

	public SettingTable(TableModel tableModel)
	{		
		super(tableModel);
		
		this.setShowGrid(false);
		this.setShowHorizontalLines(false);
		this.setShowVerticalLines(false);	
		// When settingHeight is missing, default sizing is kept. When present, it must parse as an
		// integer, or Integer.valueOf throws NumberFormatException.
		if(PropertiesUtil.getProperty("settingHeight")!=null){
			int height=Integer.valueOf(PropertiesUtil.getProperty("settingHeight"));
			this.setPreferredSize(new Dimension(0, height));
			this.setPreferredScrollableViewportSize(new Dimension(0, height));
		}		
		this.setRowHeight(24);
		this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		
		((JComponent)this.getDefaultRenderer(Boolean.class)).setOpaque(true);
		
		// 表格的各个列进行调整
		TableColumnModel tcm = this.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(420);
		tcm.getColumn(0).setCellRenderer(RendererGenerator.getLeftRenderer());
		tcm.getColumn(1).setPreferredWidth(120);
		tcm.getColumn(2).setPreferredWidth(120);
		tcm.getColumn(2).setCellRenderer(RendererGenerator.getCenterRenderer());
		tcm.getColumn(3).setPreferredWidth(120);
		tcm.getColumn(3).setCellRenderer(RendererGenerator.getCenterRenderer());
		
		JTableHeader header = this.getTableHeader();
		header.setResizingAllowed(false);//表头拖拽大小(不可以)
		header.setReorderingAllowed(false);//表头拖拽复位 置(不可以)
		header.setPreferredSize(new Dimension(0, 26));
		
		DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer) header.getDefaultRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		header.setBorder(null);
		header.setFont(new Font("Font.Header", Font.BOLD, 12));
	}

	/**
	 * 设置Table的Tooltip显示
	 */
	@Override
	public String getToolTipText(MouseEvent event) 
	{
		Point p = event.getPoint();
		int colIndex = columnAtPoint(p);
		// Converts the view index to the model index, so the tooltip follows model column 2
		// wherever it is shown. A point outside every column gives -1 and no tooltip.
		int realColumnIndex = convertColumnIndexToModel(colIndex);

		if (realColumnIndex == 2)
		{
			return "Double-click to input a value";
		}
		else
		{
			return null;
		}
	}
	
}
