/*
 * Backs the module-settings table, with one row per module from the test settings: its type, an
 * Included checkbox, an editable question count and the maximum count. Edits enter through
 * setValueAt. It checks the count against the module's maximum, clears modules of the opposite
 * kind when a module is selected, recomputes the total of selected questions for the settings
 * panel, then refreshes all rows. The bulk operations deselectAll, setDefault and
 * setSelectedModule end the same way, and getSelectedModules and canStart read the resulting
 * selection back out.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.gui.SettingsPanel;
import com.fenmeto.model.configuration.Module;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.model.userdata.SelectedModule;
import com.fenmeto.service.StudyDataService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class SettingTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 4257304337660103932L;
  /**
   * Header texts indexed by column; getColumnCount returns 4 to match these four entries.
   */
  private static String[] columnNames = new String[] {"Module", "Included", "Questions", "Maximum"};
  private List<Module> modules;

  public SettingTableModel(TestSettings settings) {
    modules = settings.getAllModules();
    // When study data has been cached, each module's maximum becomes the number of cached records
    // for its type; modules without a cache entry keep their existing maximum.
    if (!StudyDataService.cache.isEmpty()) {
      for (Module m : modules) {
        if (StudyDataService.cache.get(m.getType()) != null) {
          m.setMaximum(StudyDataService.cache.get(m.getType()).getRecords().size());
        }
      }
    }
  }

  public boolean canStart() {
    for (Module m : modules) {
      if (m.isSelected()) {
        return true;
      }
    }
    return false;
  }

  public void deselectAll() {
    for (Module m : modules) {
      m.setSelected(false);
    }
    this.setTotalQuestions();
    fireTableRowsUpdated(0, getRowCount());
  }

  @Override
  public Class<?> getColumnClass(int column) {
    // Boolean makes the JTable draw and edit column 1 as a checkbox; the String class for column 2
    // means table edits reach setValueAt as text to be parsed.
    if (column == 1) {
      return Boolean.class;
    } else {
      return String.class;
    }
  }

  public int getColumnCount() {
    return 4;
  }

  @Override
  public String getColumnName(int columnIndex) {
    return columnNames[columnIndex];
  }

  public int getRowCount() {
    return modules.size();
  }

  public List<SelectedModule> getSelectedModules() {
    List<SelectedModule> result = new ArrayList<SelectedModule>();
    for (Module m : modules) {
      if (m.isSelected()) {
        SelectedModule sm = new SelectedModule();
        sm.setType(m.getType());
        sm.setNumber(m.getNumber());
        result.add(sm);
      }
    }
    return result;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Object r = null;
    if (columnIndex == 0) {
      r = "  " + modules.get(rowIndex).getType();
    } else if (columnIndex == 1) {
      r = modules.get(rowIndex).isSelected();
    } else if (columnIndex == 2) {
      r = addPrefix(modules.get(rowIndex).getNumber());
    } else if (columnIndex == 3) {
      r = addPrefix(modules.get(rowIndex).getMaximum());
    }
    return r;
  }

  /**
   * Pads single digits to two characters: 7 becomes "07", 12 stays "12", and negative values such
   * as -1 stay "-1".
   */
  public String addPrefix(int input) {
    if (input <= 9 && input >= 0) {
      return "0" + input;
    }
    return "" + input;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex != 1 && columnIndex != 2) {
      return false;
    }
    return true;
  }

  public boolean isIncluded(int row) {
    return modules.get(row).isSelected();
  }

  public void setDefault() {
    for (Module m : modules) {
      // Modules not of the deselected kind take their default count from getQuestion, the others
      // get 0; selection flags are left as they are.
      if (!m.isDeselectedModule()) {
        m.setNumber(m.getQuestion());
      } else {
        m.setNumber(0);
      }
    }
    this.setTotalQuestions();
    fireTableRowsUpdated(0, getRowCount());
  }

  public void setSelectedModule(List<SelectedModule> selectedModules) {
    for (Module m : modules) {
      int rowIndex = modules.indexOf(m);
      boolean selected = false;

      for (SelectedModule sm : selectedModules) {
        if (m.getType().equals(sm.getType())) {
          selected = true;
          int number = sm.getNumber();
          // Going through setValueAt applies the same checks as a user edit: selecting clears the
          // opposite kind, and a number above the maximum shows the error dialog and leaves the
          // count unchanged.
          setValueAt(true, rowIndex, 1);
          setValueAt(number, rowIndex, 2);
        }
      }
      // Modules whose type matches no entry in the list are unchecked.
      if (selected == false) {
        setValueAt(false, rowIndex, 1);
      }
    }
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    Module m = modules.get(rowIndex);
    if (columnIndex == 1) {
      m.setSelected((Boolean) aValue);
    } else if (columnIndex == 2) {
      Integer inputNumber = null;
      try {
        // Integers come from setSelectedModule and strings from the table editor; an unparsable or
        // empty string, or a null value, lands in the catch as -1, which the range check then
        // rejects.
        if (aValue.getClass() == Integer.class) {
          inputNumber = (Integer) aValue;
        } else {
          inputNumber = Integer.parseInt((String) aValue);
        }
      } catch (Exception ex) {
        inputNumber = -1;
        ex.printStackTrace();
      }
      // The accepted range is 0 to the module's maximum inclusive; with maximum 20, "25" shows the
      // dialog and returns before the total is recomputed or rows are refreshed.
      if (inputNumber < 0 || inputNumber > m.getMaximum()) {
        JOptionPane.showMessageDialog(FenmeToGUI.fenmeToGUI,
            new String[] {"Input value cannot exceed maximum questions in module!"}, "Error",
            JOptionPane.ERROR_MESSAGE);
        return;
      } else {
        m.setNumber(inputNumber);
      }
    }

    // A selected module deselects the modules of the opposite kind
    if (m.isSelected()) {
      // This also runs after a count edit, not only after a checkbox change, whenever the edited
      // module is selected.
      deSelectOpposite(m);
    }

    this.setTotalQuestions();
    fireTableRowsUpdated(0, getRowCount());
  }

  /**
   * Clears every module whose isDeselectedModule flag differs from the given module's. For each
   * one cleared, it asks the settings panel to update time and pass marks for that kind, skipping
   * the panel when no main GUI instance exists.
   */
  private void deSelectOpposite(Module module) {
    boolean opposite = !module.isDeselectedModule();
    for (Module m : modules) {
      if (m.isDeselectedModule() == opposite) {
        m.setSelected(false);
        if (FenmeToGUI.fenmeToGUI != null) {
          SettingsPanel sp = FenmeToGUI.fenmeToGUI.getMainWindow().getSettignsPanel();
          sp.updateTimeAndPassmarks(opposite);
        }
      }
    }
  }

  /**
   * Sums counts over selected modules only: selected modules with 10 and 15 plus an unselected one
   * with 30 give 25.
   */
  private void setTotalQuestions() {
    int totalQuestions = 0;
    for (Module m : modules) {
      if (m.isSelected()) {
        totalQuestions += m.getNumber();
      }
    }
    if (FenmeToGUI.fenmeToGUI != null) {
      SettingsPanel sp = FenmeToGUI.fenmeToGUI.getMainWindow().getSettignsPanel();
      sp.setTotalQuestions(totalQuestions);
    }
  }
}
