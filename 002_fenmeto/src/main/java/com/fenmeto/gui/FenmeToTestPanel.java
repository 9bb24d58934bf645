/*
 * Abstract Swing panel for browsing questions: initUI builds the shared widgets and leaves the
 * header, footer and stats panel to subclasses. Every action reads and moves the current record
 * and view type held by the DataService from getDataService. After each move the panel refreshes
 * the question, the Graphic and Flag buttons, the tips line, the go-to field and the Previous/Next
 * buttons. View-type entries that only trigger an action (a dialog, reset, resume, rotate) put the
 * combo back on its first entry, "View All". Filtering entries switch the service's view and show
 * its first record. initUI must run before anything else here, because every other method uses the
 * widgets it creates.
 */
package com.fenmeto.gui;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.AboutDialog;
import com.fenmeto.gui.component.GraphicDialog;
import com.fenmeto.gui.component.IndentedRenderer;
import com.fenmeto.gui.component.NotesDialog;
import com.fenmeto.gui.component.QuestionPanel;
import com.fenmeto.gui.component.SummaryDialog;
import com.fenmeto.model.Record;
import com.fenmeto.model.userdata.Session;
import com.fenmeto.service.DataService;
import com.fenmeto.update.UpdateDialog;
import com.fenmeto.util.BrowserUtil;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.PropertiesUtil;
import com.fenmeto.util.UserDataUtil;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class FenmeToTestPanel extends LayoutPanel implements ChangeListener
{
  private static final long serialVersionUID = 3923240880096193102L;

  JComboBox cbModuleType;
  JComboBox cbViewType;
  JComboBox cbMenu;

  JButton btnGraphic;
  JButton btnFlag;

  JButton btnPrevious;
  JButton btnNext;

  JLabel lblTips;
  JTextField txGoTo;
  QuestionPanel questionPanel;

  /**
   * The last view-type selection that was handled, compared against each new selection to skip
   * repeats; action entries put it back to "View All" so they can be chosen again.
   */
  String currentViewType = "View All";
  /**
   * haveNext and havePrevious are false only while their warning dialog is open, so a call made
   * during that modal dialog shows no second warning.
   */
  Boolean haveNext = true;
  Boolean havePrevious = true;

  /**
   * Adds or removes flagged based on current state of button
   */
  protected void changeFlag()
  {
    // The button text is the flag state for the current record, set by displayQuestion from the
    // record's flagged value; text matching neither label does nothing.
    if (btnFlag.getText().equals("Apply Flag"))
    {
      getDataService().setFlag(true);
      btnFlag.setText("Clear Flag");
    }
    else if (btnFlag.getText().equals("Clear Flag"))
    {
      getDataService().setFlag(false);
      btnFlag.setText("Apply Flag");
    }
  }

  public void stateChanged(ChangeEvent e)
  {
    System.out.println(e.getSource() + "================");
  }

  /**
   * Change the current view type unless the same view type has not changed.
   */
  protected void changeViewType()
  {
    cbViewType.hidePopup();

    // The popup is hidden first so the dialogs and messages opened below are not covered by it.
    String selectedItem = cbViewType.getSelectedItem().toString();

    if (selectedItem.equals("View Shortcuts"))
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          new ViewShortcutsPanel();
        }
      });

      // Without the following code, view type would remain 'View Shortcuts' and selecting it second
      // time would not open the dialog
      currentViewType = "View All";
      cbViewType.setSelectedIndex(0);

      return;
    }
    else if (selectedItem.equals("Clear All Flags"))
    {
      // The current record id is saved before clearing flags and switching to "View All", then
      // restored, so the user stays on the same question number.
      int curRec = getDataService().getCurrentRecordId();
      clearAllFlags();
      btnFlag.requestFocus();
      getDataService().setViewType("View All");
      getDataService().setCurrentRecordId(curRec);
      currentViewType = "View All";
      cbViewType.setSelectedIndex(0);
      return;
    }
    else if (selectedItem.equals("Clear All Notes"))
    {
      try
      {
        // Simulate the clear-notes keyboard shortcut
        Robot rob = new Robot();
        if (OsUtil.isWindows())
        {
          rob.keyPress(KeyEvent.VK_CONTROL);
          rob.keyPress(KeyEvent.VK_SHIFT);
          rob.keyPress(KeyEvent.VK_O);
          rob.keyRelease(KeyEvent.VK_CONTROL);
          rob.keyRelease(KeyEvent.VK_SHIFT);
          rob.keyRelease(KeyEvent.VK_O);
        }
        else
        {
          rob.keyPress(KeyEvent.VK_META);
          rob.keyPress(KeyEvent.VK_SHIFT);
          rob.keyPress(KeyEvent.VK_O);
          rob.keyRelease(KeyEvent.VK_META);
          rob.keyRelease(KeyEvent.VK_SHIFT);
          rob.keyRelease(KeyEvent.VK_O);
        }
        
        currentViewType = "View All";
        cbViewType.setSelectedIndex(0);
        return;
      }
      catch (AWTException ex)
      {
        Logger.getLogger(FenmeToTestPanel.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    // Repeating the same filter is ignored, but "Reword Questions" runs every time so that each
    // selection asks for a fresh wording.
    if (currentViewType.equals(selectedItem) && !selectedItem.equals("Reword Questions"))
    {
      // Don't do anything if the selection has not changed (unless it's "Reword Questions")
      return;
    }

    currentViewType = selectedItem;

    if (selectedItem.equals("Reword Questions"))
    {
      questionPanel.alternativeQuestion();
      return;
    }
    else if (selectedItem.equals("Reset All"))
    {
      // Confirm before resetting all data
      int r = 0;
      // The two platforms list the buttons in opposite order, so the index that means "Yes"
      // differs (1 on Windows, 0 elsewhere). In both cases "Yes" is the default button.
      if (OsUtil.isWindows())
      {
        String[] options = new String[]{"No", "Yes"};
        r = JOptionPane.showOptionDialog(FenmeToGUI.fenmeToGUI,
                                         new String[]
                                         {
                                           "Reset cannot be undone! Continue?"
                                         }, "Confirmation", JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE, new ImageIcon("." + File.separator + "images" + File.separator + "logo.png"), options, options[1]);
        if (r == 1)
        {
          // They selected 'Yes'.  Do full reset.
          initOrStop();
        }
      }
      else
      {
        String[] options = new String[]{"Yes", "No"};
        r = JOptionPane.showOptionDialog(FenmeToGUI.fenmeToGUI,
                                         new String[]
                                         {
                                           "Reset cannot be undone! Continue?"
                                         }, "Confirmation", JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE, new ImageIcon("." + File.separator + "images" + File.separator + "logo.png"), options, options[0]);
        if (r == 0)
        {
          // They selected 'Yes'.  Do full reset.
          initOrStop();
        }
      }


      currentViewType = "View All";
      cbViewType.setSelectedIndex(0);

      return;
    }
    else if (selectedItem.equals("Resume Session"))
    {
      // Resume past session
      Session session = UserDataUtil.getSession();
      // A stored session resumes at its last record id through goTo with fromResume set; if there
      // is none, only a log line is printed.
      if (session != null){  
        
        System.out.println("============== getLastRecordId = "+session.getLastRecordId());    
      goTo(session.getLastRecordId(), false,true);
      }else{
        System.out.println("============== getLastRecordId = session is null");   
      }
      currentViewType = "View All";
      cbViewType.setSelectedIndex(0);
      return;
    }
    else if (selectedItem.equals("Rotate Choices"))
    {
      rotateChoices();
      currentViewType = "View All";
      cbViewType.setSelectedIndex(0);
      return;
    }
    else if (selectedItem.equals("View Summary"))
    {
      new SummaryDialog(getDataService(), cbModuleType.getSelectedItem().toString());
      currentViewType = "View All";
      cbViewType.setSelectedIndex(0);

      return;
    }
    else if (selectedItem.equals("View All Notes"))
    {
      showAllNotes();
      currentViewType = "View All";
      cbViewType.setSelectedIndex(0);
      return;
    }

    // The state is saved before the view changes so that restore() can return to it if the new
    // view has no records.
    getDataService().saveState();
    getDataService().setViewType(selectedItem);
    Record record = getDataService().getNextRecord();

    if (record == null)
    {
      // The message is built from the text after the first space: "View Flagged" gives " Flagged",
      // shown as "No flagged questions!".
      String type = selectedItem.substring(selectedItem.indexOf(" "));
      JOptionPane.showMessageDialog(FenmeToGUI.fenmeToGUI,
                                    new String[]
                                    {
                                      "No " + type.toLowerCase().trim() + " questions!"
                                    }, "Warning", JOptionPane.WARNING_MESSAGE);
      // Since this view type was not selectable, we want to restore back to the previous
      // view type.
      getDataService().restore();
      // Finds the combo entry whose text matches the restored view type and selects it, so the
      // combo and currentViewType agree with the service again.
      for (int i = 0; i < cbViewType.getItemCount(); i++)
      {
        Object o = cbViewType.getItemAt(i);
        if (o.toString().equals(getDataService().getViewType()))
        {
          currentViewType = o.toString();
          cbViewType.setSelectedIndex(i);
          break;
        }
      }

      return;
    }

    displayQuestion(record, false);

    // A newly chosen view starts at its first record, so Previous is disabled and Next depends
    // only on whether that record is also the last.
    btnPrevious.setEnabled(false);

    if (getDataService().isLast())
    {
      btnNext.setEnabled(false);
    }
    else
    {
      btnNext.setEnabled(true);
    }
  }

  /**
   * Opens the summary for the selected module and resets the view combo to "View All", the same as
   * the "View Summary" entry.
   */
  public void showSummary()
  {
    System.out.println("====================showSummary=================");
      new SummaryDialog(getDataService(), cbModuleType.getSelectedItem().toString());
      cbViewType.setSelectedIndex(0);
      currentViewType = "View All";
    }
  

  protected void clearAllFlags()
  {
    getDataService().clearAllFlags();
    btnFlag.setText("Apply Flag");
  }

  protected void displayGraphic()
  {
    Record record = getDataService().getCurrentRecord();
    if (record == null)
    {
      return;
    }
    String imagePath = record.getQuestion().getImagePath();
    // Image paths are made relative to the working directory, so "/images/q1.png" becomes
    // "./images/q1.png"; paths already starting with "." are kept as they are.
    if (!imagePath.startsWith("."))
    {
      imagePath = "." + imagePath;
    }

    new GraphicDialog(imagePath);
  }

  /**
   * Shows the record, refreshes the tips line, enables Graphic only when the question has a
   * non-blank image path, and labels the Flag button from the question's "Y" flag.
   */
  protected void displayQuestion(Record record, boolean withAnswer)
  {
    questionPanel.displayQuestion(record, withAnswer);
    this.updateTips();

    // Enable the Graphic button only when the question has an image
    if (record.getQuestion().getImagePath().trim().equals(""))
    {
      btnGraphic.setEnabled(false);
    }
    else
    {
      btnGraphic.setEnabled(true);
    }

    // Set Flag button label
    if (record.getQuestion().getFlagged().equals("Y"))
    {
      btnFlag.setText("Clear Flag");
    }
    else
    {
      btnFlag.setText("Apply Flag");
    }
  }

  public abstract DataService getDataService();

  protected void goTo(int index, boolean withAnswer,boolean fromResume)
  {
    // A null result means the index has no record; the display and buttons are then left
    // unchanged.
    Record record = getDataService().goToRecord(index);

    if (record == null)
    {
      return;
    }
    System.out.println("==================goto ========"+record.getId()+" "+record.getQuestion().getQuesDesc());

    // When resuming, the panel is used as a StudyPanel so its module can be set from the record,
    // and the service's current id is set to the record's id.
    if(fromResume){
      try{
        System.out.println("FromResume === "+fromResume);
        StudyPanel sp = (StudyPanel)this;
         
            sp.setMoudle(record);
     
        
   
      this.getDataService().setCurrentRecordId(record.getId());
      }catch (Exception ex){
         ex.printStackTrace();
      }
    }
    
    displayQuestion(record, withAnswer);

    // Index 1 is the first record and an index equal to size() is the last; these two values
    // decide which of Previous and Next stay enabled.
    if (index == 1)
    {
      btnPrevious.setEnabled(false);
      btnNext.setEnabled(true);
    }
    else if (index == getDataService().size())
    {
      btnPrevious.setEnabled(true);
      btnNext.setEnabled(false);
    }
    else
    {
      btnPrevious.setEnabled(true);
      btnNext.setEnabled(true);
    }

    updateTips();
  }

  abstract void initFooterPanel();


  abstract void initHeaderPanel();

  abstract void initOrStop();

  abstract JPanel initStatPanel();

  protected void initUI()
  {
    // Buttons
    btnGraphic = new JButton("Graphic");
    btnGraphic.setEnabled(false);

    btnFlag = new JButton("Apply Flag");

    btnFlag.setPreferredSize(new Dimension(96, 26));

    // We always want to show a popup that shows all the items so we set the max row count to be
    // the item count.  By default the GUI would show a scrollable list
    if ("true".equals(PropertiesUtil.getProperty("RewordQuestions")))
    {
      cbViewType = new JComboBox(Constants.VIEW_TYPES);
      // Setting the maximum row count to the number of items makes the popup show every item
      // without scrolling.
      cbViewType.setMaximumRowCount(cbViewType.getItemCount());
      cbViewType.updateUI();
    }
    else
    {
      cbViewType = new JComboBox(Constants.VIEW_TYPES_NOREWORD);
      cbViewType.setMaximumRowCount(cbViewType.getItemCount());
      cbViewType.updateUI();
    }
    if (OsUtil.isWindows())
    {
      cbViewType.setRenderer(new IndentedRenderer());
    }
    else
    {
      cbViewType.putClientProperty("JComboBox.isSquare", Boolean.FALSE);
    }

    cbViewType.setPreferredSize(new Dimension(118, 25));

    cbMenu = new JComboBox(Constants.MENUS);

    if (OsUtil.isWindows())
    {
      cbMenu.setRenderer(new IndentedRenderer());
    }
    cbMenu.setPreferredSize(new Dimension(98, 25));

    cbModuleType = new JComboBox();
    // Only Windows gets the indented renderer
    if (OsUtil.isWindows())
    {
      cbModuleType.setRenderer(new IndentedRenderer());
    }

    cbModuleType.setPreferredSize(new Dimension(300, 25));

    // Build Header
    initHeaderPanel();

    // Tips row
    lblTips = new JLabel();
    lblTips.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 0));
    lblTips.setHorizontalAlignment(SwingConstants.RIGHT);
    lblTips.setHorizontalTextPosition(SwingConstants.RIGHT);

    // Text field to choose go to record
    txGoTo = new JTextField();
    txGoTo.setBorder(null);
    if (OsUtil.isWindows())
    {
      txGoTo.setFont(new Font("Font.Goto", Font.BOLD, 13));
      // Extra top padding on Windows XP
      if (OsUtil.isWindowsXP())
      {
        txGoTo.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
      }
    }
    else
    {
      txGoTo.setFont(new Font("Font.Goto", Font.PLAIN, 13));
    }

    if (OsUtil.isWindows())
    {
      txGoTo.setBackground(new Color(214, 217, 223));
    }
    else
    {
      txGoTo.setBackground(new Color(238, 238, 238));
    }
    // The go-to field is borderless with a background set per platform; per its tooltip, a value
    // is typed in and confirmed with Enter/Return.
    txGoTo.setPreferredSize(new Dimension(80, 28));
    txGoTo.setToolTipText("Click to input value then press Enter/Return");
    JPanel tipsPanel = new JPanel();
    tipsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    tipsPanel.setBorder(defaultBorder);
    tipsPanel.add(lblTips);
    tipsPanel.add(txGoTo);

    // Question panel
    questionPanel = new QuestionPanel();

    // Build Stats panel
    JPanel statPanel = initStatPanel();

    // Build body
    bodyPanel.add(tipsPanel, BorderLayout.NORTH);
    bodyPanel.add(questionPanel, BorderLayout.CENTER);
    bodyPanel.add(statPanel, BorderLayout.SOUTH);

    // Build Footer
    initFooterPanel();
  }

  protected void nextQuestion(boolean withAnswer)
  {
   
    System.out.println("Current record id = "+ getDataService().getCurrentRecordId());
   System.out.println("Current view type id = "+ getDataService().getViewType());
   
   
    Record record = getDataService().getNextRecord();
    
    System.out.println("Record == null ? = "+(record == null));
    
    // A null next record means the end of the pool, reported with a modal warning, but Previous is
    // enabled either way.
    if (record != null)
    {
      displayQuestion(record, withAnswer);
    }
    else
    {
      if (haveNext)
      {
        haveNext = false;
        JOptionPane pane = new JOptionPane("You have reached the end of the question pool.", JOptionPane.WARNING_MESSAGE);
        JDialog jd = pane.createDialog("Warning");
        jd.setVisible(true);
        haveNext = true;
      }
    }

    btnPrevious.setEnabled(true);

    // Next follows isLast() after every step, so it is disabled on the final record of the current
    // view.
    if (getDataService().isLast())
    {
      btnNext.setEnabled(false);
    }
    else
    {
      btnNext.setEnabled(true);
    }
  }

  protected void previousQuestion(boolean withAnswer)
  {
    Record record = getDataService().getPreviousRecord();
    if (record != null)
    {
      displayQuestion(record, withAnswer);
    }
    else if (havePrevious)
    {
      havePrevious = false;

      JOptionPane pane = new JOptionPane(new String[]
                                         {
                                           "Cannot go back any further!"
                                         }, JOptionPane.WARNING_MESSAGE);
      JDialog jd = pane.createDialog("Warning");
      jd.setVisible(true);

      havePrevious = true;
    }

    // Previous is disabled only on the first record; Next is always enabled after stepping back.
    if (getDataService().isFirst())
    {
      btnPrevious.setEnabled(false);
    }

    btnNext.setEnabled(true);
  }

  /**
   * Process menu.
   *
   * @param menu the menu
   */
  protected void processMenu(String menu)
  {
    cbMenu.hidePopup();

    // Menu text that matches none of the four entries is ignored.
    if ("About".equals(menu))
    {
      new AboutDialog();
    }
    else if ("Help".equals(menu))
    {
      BrowserUtil.openFile(PropertiesUtil.getProperty("help"));
    }
    else if ("Tips & Tricks".equals(menu))
    {
      BrowserUtil.openFile(PropertiesUtil.getProperty("tipsAndTricks"));
    }
    else if ("Updates".equals(menu))
    {
      new UpdateDialog(true);
    }
  }

  /**
   * Updates 'Tips' line when information changes
   */
  private void updateTips()
  {
    // Setup questions remaining
    Integer remaining = getDataService().size() - getDataService().getCurrentRecordId();
    String strRemaining = String.valueOf(remaining);
    if (remaining < 10)
    {
      strRemaining = "0" + strRemaining;
    }
    StringBuffer tips = new StringBuffer();
    // The text is HTML so the "&#8226;" entity shows as a bullet between the two parts.
    tips.append("<html>Questions Remaining:  ").append(strRemaining).append("  &#8226;  ").append("Current Question/Go To:");
    lblTips.setText(tips.toString());

    // Current question #
    Integer currentNumber = getDataService().getCurrentRecordId();
    txGoTo.setText(String.valueOf(currentNumber));
  }

  protected void showAllNotes()
  {
    new NotesDialog(getDataService());
  }

  protected void rotateChoices()
  {
    // The service returns the record with its choices rotated, and it is shown again without the
    // answer.
    Record record = getDataService().rotateChoices();
    displayQuestion(record, false);
  }
}
