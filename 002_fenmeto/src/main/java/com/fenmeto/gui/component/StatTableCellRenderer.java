/*
 * Renders the statistics table as a 3x3 grid. Column 0 shows total, elapsed and remaining time,
 * column 1 marks a speed rating and column 2 an accuracy rating. Each rating puts the tick image
 * in its Good, Average or Poor row. Ratings are recomputed on every paint from the practice data
 * service and the test settings, so the service must be a PracticeDataService.
 */
package com.fenmeto.gui.component;

import com.fenmeto.Constants;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.DataService;
import com.fenmeto.service.PracticeDataService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StatTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = -213559321707273446L;

  private DataService dataService;
  private TestSettings settings;

  /**
   * Indexed [row][column]; rows 0 to 2 match the rating values returned by getSpeed and getStatus,
   * so table rows must stay within 0 to 2.
   */
  private static String[][] statTips = {
      {"Total  ", "Good  ", "Good  "},
      {"Elapsed  ", "Average  ", "Average  "},
      {"Remaining  ", "Poor  ", "Poor  "}};

  public StatTableCellRenderer(TestSettings settings, DataService dataService) {
    this.settings = settings;
    this.dataService = dataService;
  }

  /**
   * Compares progress through the questions with time used, with a 20% margin. Finished 30 against
   * consumed 40 gives Poor (2) since 36 < 40; 50 against 40 gives Good (0) since 50 > 48; 45
   * against 40 gives Average (1).
   */
  private int getSpeed() {
    PracticeDataService pds = (PracticeDataService) dataService;
    float finishedPercentage = pds.getFinishedPercentage();
    float consumedPercentage = settings.getConsumedPercentage();

    int i = 0;
    if (finishedPercentage * 1.2 < consumedPercentage) {
      i = 2;
    } else if (finishedPercentage > consumedPercentage * 1.2) {
      i = 0;
    } else {
      i = 1;
    }

    return i;
  }

  private int getStatus() {
    PracticeDataService pds = (PracticeDataService) dataService;

    int corrects = pds.getCorrectsNumber();
    int finished = pds.getFinished();
    // Float division: 8 correct of 10 finished is 0.8, above 0.75, so Good (0). With nothing
    // finished, 0/0 is NaN, which fails both tests and yields Average (1).
    float percentage = (float) corrects / finished;

    int i = 0;
    if (percentage < 0.5) {
      i = 2;
    } else if (percentage > 0.75) {
      i = 0;
    } else {
      i = 1;
    }

    return i;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {

    JPanel jpl = new JPanel();
    jpl.setBackground(new Color(240, 240, 240));

    if (column == 0) {
      jpl.setLayout(new FlowLayout(FlowLayout.LEFT));
      JLabel lbl = new JLabel("", JLabel.RIGHT);
      // Label width is half the column width plus 30, so a 250-pixel column gives 155.
      int width = table.getColumnModel().getColumn(column).getWidth();
      width = width / 2;
      lbl.setPreferredSize(new Dimension(width + 30, 28));

      String time = "";
      if (row == 0) {
        time = settings.getTimeTotal();
      } else if (row == 1) {
        time = settings.getTimeElapsed();
      } else if (row == 2) {
        time = settings.getTimeRemaings();
      }
      lbl.setText(statTips[row][column] + time);
      jpl.add(lbl);

    } else if (column == 1) {
      jpl.setLayout(new FlowLayout(FlowLayout.CENTER));

      JLabel lbl = new JLabel(statTips[row][column], JLabel.RIGHT);
      lbl.setPreferredSize(new Dimension(60, 28));

      ImagePanel img = null;
      // Only the row equal to the computed rating gets yes.png; the other rows get dummy.png.
      if (row == getSpeed()) {
        img = new ImagePanel(Constants.PATH_IMAGE + "yes.png");
      } else {
        img = new ImagePanel(Constants.PATH_IMAGE + "dummy.png");
      }

      jpl.add(lbl);
      jpl.add(img);
      img.setOpaque(false);
    } else if (column == 2) {
      jpl.setLayout(new FlowLayout(FlowLayout.CENTER));

      JLabel lbl = new JLabel(statTips[row][column], JLabel.RIGHT);
      lbl.setPreferredSize(new Dimension(60, 28));

      ImagePanel img = null;
      if (row == getStatus()) {
        img = new ImagePanel(Constants.PATH_IMAGE + "yes.png");
      } else {
        img = new ImagePanel(Constants.PATH_IMAGE + "dummy.png");
      }

      img.setOpaque(false);
      jpl.add(lbl);
      jpl.add(img);
    }

    jpl.setOpaque(true);
    return jpl;
  }
}
