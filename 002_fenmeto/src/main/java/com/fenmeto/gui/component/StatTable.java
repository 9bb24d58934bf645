/*
 * Styled table showing live session statistics. After init installs one shared cell renderer on
 * the first three columns, two Swing timers drive it. One repaints the table every second so the
 * renderer recomputes its values; the other tells the test settings once a minute that time has
 * moved on. stop cancels both, and init calls it first so that repeated initialisation does not
 * leave earlier timers running.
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

  /**
   * Both timers are null until init and again after stop; actionPerformed tells them apart by
   * event source.
   */
  Timer timerForUpdateUI;

  Timer timerForTimeChange;

  private TestSettings settings;

  public StatTable(TableModel tableModel) {
    super(tableModel);

    /* Style the table */
    this.setBackground(new Color(240, 240, 240));
    this.setShowHorizontalLines(false);
    this.setShowVerticalLines(false);
    this.setPreferredScrollableViewportSize(new Dimension(0, 270));
    this.setPreferredSize(new Dimension(0, 270));
    this.setRowHeight(30);
    this.setShowGrid(false);

    JTableHeader header = getTableHeader();
    header.setResizingAllowed(false); // header does not resize
    header.setReorderingAllowed(false); // header does not move left or right

    header.setPreferredSize(new Dimension(0, 26));
    DefaultTableCellRenderer headerRenderer =
        (DefaultTableCellRenderer) header.getDefaultRenderer();
    headerRenderer.setHorizontalAlignment(JLabel.CENTER);
    header.setBorder(null);
    header.setFont(new Font("Font.Header", Font.BOLD, 12));
  }

  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    if (obj.equals(timerForUpdateUI)) {
      this.updateUI();
    } else if (obj.equals(timerForTimeChange)) {
      settings.triggerTimeChange();
    }
  }

  public void init(TestSettings settings, DataService dataService) {
    this.settings = settings;

    settings.resetTime();
    this.updateUI();

    // One renderer instance serves all three columns and picks its content by column index, so the
    // model needs at least three columns.
    StatTableCellRenderer cellRenderer = new StatTableCellRenderer(settings, dataService);
    TableColumnModel tcm = this.getColumnModel();

    TableColumn tc = tcm.getColumn(0);
    tc.setPreferredWidth(250);
    tc.setCellRenderer(cellRenderer);

    tc = tcm.getColumn(1);
    tc.setPreferredWidth(250);
    tc.setCellRenderer(cellRenderer);

    tc = tcm.getColumn(2);
    tc.setPreferredWidth(250);
    tc.setCellRenderer(cellRenderer);

    stop();
    // 60000 ms gives one minute between time-change notifications; 1000 ms gives one second
    // between repaints.
    timerForTimeChange = new Timer(60000, this);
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
