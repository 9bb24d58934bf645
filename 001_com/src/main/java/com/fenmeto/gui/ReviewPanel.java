/*
 * Turns the study screen into a review screen, where every move shows the answer at once and keeps
 * the answer button disabled. It reuses StudyPanel's construction, then trims the view list. It
 * also overrides the previous/next hooks and execGoTo so each calls showAnswer after the inherited
 * move. actionPerformed replaces the inherited dispatcher and handles go-to input, module changes,
 * flags, notes and navigation.
 */
package com.fenmeto.gui;

import com.fenmeto.model.Record;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.StudyDataService;
import com.fenmeto.util.UserDataUtil;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ReviewPanel extends StudyPanel
{
    public ReviewPanel(TestSettings settings)
    {
        super(settings);
        // Review has neither Reword Questions (listed only with RewordQuestions=true) nor View
        // Skipped, at index 2 in both lists.
        cbViewType.removeItem("Reword Questions");
        cbViewType.removeItemAt(2);
        cbViewType.updateUI();
        // Review starts with the answer visible, so the button that would reveal it stays off.
        btnAnswer.setEnabled(false);
        showAnswer();       
        System.out.println("test test");
    }

    /**
     * The inherited move runs first with the given flag; the answer is then shown anyway, so the
     * argument only affects the inherited step.
     */
    @Override
    public void previousButtonClicked(boolean showAnswer)
    {
        super.previousButtonClicked(showAnswer);
        btnAnswer.setEnabled(false);
        showAnswer();
    }

    /**
     * Same sequence as the previous hook: move, then disable the answer button and show the
     * answer.
     */
    @Override
    public void nextButtonCliecked(boolean showAnswer)
    {
        super.nextButtonCliecked(showAnswer);
        btnAnswer.setEnabled(false);
        showAnswer();
    }

    /**
     * If the inherited jump throws, the button state and answer display stay unchanged.
     */
    @Override
    public void execGoTo(int index) throws Exception
    {
        super.execGoTo(index);
        btnAnswer.setEnabled(false);
        showAnswer();
    }

    /**
     * Fully replaces the inherited handler, so only the sources checked here respond.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        System.out.println("Actionperformed in review............."+ obj);
        int index;
        String selectModule = "";

        if (obj.equals(txGoTo))
        {          
            try
            {
                // The field is cleared on success and on failure, so a typed number never stays in
                // it.
                index = Integer.valueOf(txGoTo.getText());
                txGoTo.setText("");
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(FenmeToGUI.fenmeToGUI, new String[] { "Input value must be a number!" },
                                        "Error",
                                        JOptionPane.ERROR_MESSAGE);
                txGoTo.setText("");
                return;
            }
            // Same steps as the inherited jump, plus showing the answer before the UI refresh.
            Record record = getDataService().goToRecord(index);
            cbModuleType.setSelectedItem(record.getModuleType());
            clearAnswer();
            goTo(index, false, false);
            showAnswer();
            updateUI();
            // Review shows the answer after a jump too, so the button stays off.
            btnAnswer.setEnabled(false);
        }//end of JtextField
        else if (obj.equals(cbModuleType))
        {   if ( cbModuleType.getSelectedItem() == null)
            return;
       
            // A null selection returns at once. Otherwise the view resets to "View All" in both
            // the service and the combo before any module change.
            getDataService().setViewType("View All");
            cbViewType.setSelectedIndex(0);
           
            selectModule = cbModuleType.getSelectedItem().toString().trim();     
            System.out.println("select item : " + selectModule);
            
            // The module changes only while triggerRecordReset is set; otherwise only the view
            // reset happens. After changeModule, a positive current id (for example 5) leads to
            // goTo(5), followed by nextQuestion(true). An id of 0 or below skips the jump.
            if (triggerRecordReset)
            {
                System.out.println("##" + getDataService().getCurrentRecordId());
                ((StudyDataService) getDataService()).changeModule(selectModule);
                
                int recordId = getDataService().getCurrentRecordId();
                if(recordId > 0)
                {
                    goTo(recordId, false, false);
                }
                nextQuestion(true);
                clearAnswer();
                showAnswer();
                updateUI();
            }
        }
        else if (obj.equals(cbViewType))
        {
            changeViewType();
        }
        else if (obj.equals(cbMenu))
        {
            processMenu(cbMenu.getSelectedItem().toString());
        }
        else if (obj.equals(btnGraphic))
        {
            displayGraphic();
        }
        else if (obj.equals(btnFlag))
        {
            if (e.getActionCommand().equals("Apply Flag")
                            || e.getActionCommand().equals("Clear Flag")
                            || e.getActionCommand().equals("Change Flag"))
            {
                changeFlag();
            }
            else if (e.getActionCommand().equals("Clear All Flags"))
            {
                clearAllFlags();
            }
        }
        else if (obj.equals(btnNote))
        {
            // Add, Show and Change all open the note; "Clear Note" deletes the note stored under
            // the question's description text and resets the label to "Add Note".
            if (e.getActionCommand().equals("Add Note")
                            || e.getActionCommand().equals("Show Note")
                            || e.getActionCommand().equals("Change Note"))
            {
                changeNote();
            }
            else if (e.getActionCommand().equals("Clear All Notes"))
            {
                clearAllNotes();
            }
            else if (e.getActionCommand().equals("Clear Note"))
            {
                UserDataUtil.removeNote(questionPanel.getRecord()
                                .getQuestion().getQuesDesc());
                btnNote.setText("Add Note");
            }
        }
        else if (obj.equals(btnAnswer))
        {
            // Shows the answer, disables the button so it cannot be pressed twice, and moves focus
            // to Next.
            showAnswer();
            btnAnswer.setEnabled(false);
            btnNext.requestFocus();
        }
        else if (obj.equals(btnPrevious))
        {
            // Both directions pass false, but the overridden hooks show the answer anyway.
            previousButtonClicked(false);
        }
        else if (obj.equals(btnNext))
        {
            nextButtonCliecked(false);
        }
    }
}
