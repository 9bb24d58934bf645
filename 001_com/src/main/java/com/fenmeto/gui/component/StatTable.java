/*
 * JTable with fixed styling that, after init, is driven by two Swing timers sharing this listener:
 * one repaints the table every second, and one tells the settings each minute that time has
 * changed. init resets the settings' time, installs a StatTableCellRenderer on the first three
 * columns, and restarts both timers. stop cancels the timers; until it is called they keep firing.
 */
package com.fenmeto.gui.component;

import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.DataService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class StatTable extends JTable implements ActionListener {

	private static final long serialVersionUID = -832915320296762422L;
	Timer timerForUpdateUI;
	Timer timerForTimeChange;
	private TestSettings settings;

	public StatTable(TableModel tableModel) {
		super(tableModel);
		setBackground(new Color(240, 240, 240));
		setShowHorizontalLines(true);
		setShowVerticalLines(false);
		setPreferredScrollableViewportSize(new Dimension(0, 270));
		setPreferredSize(new Dimension(0, 270));
		setRowHeight(30);
		setShowGrid(false);

		JTableHeader header = getTableHeader();
		header.setResizingAllowed(false);
		header.setReorderingAllowed(false);
		header.setPreferredSize(new Dimension(0, 26));
		DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer) header.getDefaultRenderer();
		headerRenderer.setHorizontalAlignment(JLabel.CENTER);
		header.setBorder(null);
		header.setFont(new Font("Font.Header", Font.BOLD, 12));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// Both timers deliver to this one listener, so the event source decides which action runs.
		if (obj.equals(timerForUpdateUI)) {
			this.updateUI();
		} else if (obj.equals(timerForTimeChange)) {
			// settings is assigned in init before the timers are created, so it is set whenever
			// this timer fires.
			settings.triggerTimeChange();
		}
	}

	public void init(TestSettings settings, DataService dataService) {
		this.settings = settings;
		settings.resetTime();
		this.updateUI();
		StatTableCellRenderer cellRenderer = new StatTableCellRenderer(settings, dataService);
		TableColumnModel tcm = this.getColumnModel();
		// init expects the model to have at least three columns.
		TableColumn tc = tcm.getColumn(0);
		tc.setPreferredWidth(250);
		tc.setCellRenderer(cellRenderer);
		tc = tcm.getColumn(1);
		tc.setPreferredWidth(250);
		tc.setCellRenderer(cellRenderer);
		tc = tcm.getColumn(2);
		tc.setPreferredWidth(250);
		tc.setCellRenderer(cellRenderer);

		// Stopping first means a repeated init replaces the old timers instead of leaving them
		// running beside the new ones.
		stop();

		// The delay of 60 * 1000 ms fires once a minute.
		timerForTimeChange = new Timer(60 * 1000, this);
		timerForTimeChange.start();
		timerForUpdateUI = new Timer(1000, this);
		timerForUpdateUI.start();

	}

	public void stop() {

		if (timerForTimeChange != null) {
			timerForTimeChange.stop();
			timerForTimeChange = null;
		}
		if (timerForUpdateUI != null) {
			timerForUpdateUI.stop();
			timerForUpdateUI = null;
		}
	}

}
