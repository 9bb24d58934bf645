/*
 * Selection model that asks for confirmation before leaving index 1 and ignores re-entrant
 * selection changes.
 */
package com.fenmeto.gui.component;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JOptionPane;

public class SingleSelectionModel extends DefaultSingleSelectionModel {

  private static final long serialVersionUID = 6399240499818952340L;

  /**
   * Static, so one guard is shared by every instance; calls arriving while a change is in progress
   * are dropped silently.
   */
  private static AtomicBoolean running = new AtomicBoolean(false);

  @Override
  public void setSelectedIndex(int index) {
    if (running.compareAndSet(false, true)) {
      if (index == this.getSelectedIndex()) {
        running.set(false);
        return;
      }

      // Leaving index 1 needs OK from the dialog, otherwise the selection stays.
      if (this.getSelectedIndex() == 1) {
        int r =
            CustomizedJOption
                .showDialog("Exiting Practice mode will end current session. This cannot be undone. Continue?");

        if (r != JOptionPane.OK_OPTION) {
          running.set(false);
          return;
        }
      }

      super.setSelectedIndex(index);
      running.set(false);
    }
  }
}
