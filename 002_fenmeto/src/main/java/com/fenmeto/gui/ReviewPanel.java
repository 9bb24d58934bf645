/*
 * Turns StudyPanel into a review mode in which each question's answer is shown at once: the
 * constructor and both navigation overrides call showAnswer and then disable the answer button.
 * actionPerformed routes events by source. Go-to first looks up the target record so that its
 * module can be selected in cbModuleType, then clears the answer, moves to the question and
 * re-enables btnAnswer. A change of module switches the StudyDataService only while
 * triggerRecordReset is true, and afterwards steps forward with the answer shown.
 */
package com.fenmeto.gui;

import com.fenmeto.model.Record;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.StudyDataService;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Defines a review panel
 * 
 */
public class ReviewPanel extends StudyPanel {

	/**
	 * Constructor.
	 * 
	 * @param settings
	 *            the test settings
	 */
	public ReviewPanel(TestSettings settings) {
		super(settings);
		
		// This drops the seventh entry of the view list built by StudyPanel, so that list must
		// hold at least seven items.
		cbViewType.removeItemAt(6);
		
		btnAnswer.setEnabled(false);

		showAnswer();
	}
	
	/**
	 * Moves to the previous question.
	 * 
	 * @param showAnswer
	 *            <code>true</code> if showing answer
	 */
	@Override
	public void previousButtonCliked(boolean showAnswer) {
		// The parent moves to the previous question first, and the answer is shown afterwards for
		// the new question.
		super.previousButtonCliked(showAnswer);
		
		btnAnswer.setEnabled(false);
		showAnswer();
	}

	/**
	 * Moves to the next question.
	 * 
	 * @param showAnswer
	 *            <code>true</code> if showing answer
	 */
	@Override
	public void nextButtonCliecked(boolean showAnswer) {
		super.nextButtonCliecked(showAnswer);
		
		btnAnswer.setEnabled(false);
		showAnswer();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		System.out.println("Actionperformed hh............." +obj);
		if (obj.equals(txGoTo)) {
			int index;
			try {
				index = Integer.valueOf(txGoTo.getText());
			} catch (NumberFormatException ex) {
				JOptionPane
						.showMessageDialog(FenmeToGUI.fenmeToGUI,
								new String[] { "Input value must be a number!" },
								"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// goToRecord is called before goTo so that the target's module can be selected in the
			// list; if the entry is not a number, the error shown above makes the method return
			// before this point.
			Record record = getDataService().goToRecord(index);
			cbModuleType.setSelectedItem(record.getModuleType());
			clearAnswer();
			goTo(index, false, false);
			btnAnswer.setEnabled(true);
		}
		else if (obj.equals(cbModuleType)) {
			// An empty selection, for example while the list is being refilled, is ignored.
			if (cbModuleType.getSelectedItem() == null)
				return;
			String selectedItem = cbModuleType.getSelectedItem().toString();
			System.out.println("select item : "+selectedItem);
			
			// The module switch runs only while triggerRecordReset is true, and the cast requires
			// the data service to be a StudyDataService; the next question is then shown with its
			// answer.
			if (triggerRecordReset) {
				System.out.println("##"+getDataService().getCurrentRecordId());
				((StudyDataService) getDataService()).changeModule(selectedItem);
				System.out.println("####"+getDataService().getCurrentRecordId());
				nextQuestion(true);

				updateUI();
			}
		} else if (obj.equals(cbViewType)) {
			changeViewType();
		} else if (obj.equals(cbMenu)) {
			// Handle view button menu
			processMenu(cbMenu.getSelectedItem().toString());
		} else if (obj.equals(btnGraphic)) {
			displayGraphic();
		} else if (obj.equals(btnFlag)) {
			if (e.getActionCommand().equals("Apply Flag")
					|| e.getActionCommand().equals("Clear Flag")
					|| e.getActionCommand().equals("Change Flag")) {
				changeFlag();
			} else if (e.getActionCommand().equals("Clear All Flags")) {
				clearAllFlags();
			}
		} else if (obj.equals(btnNote)) {
			if (e.getActionCommand().equals("Add Note")
					|| e.getActionCommand().equals("Show Note")
					|| e.getActionCommand().equals("Change Note")) {
				changeNote();
			} else if (e.getActionCommand().equals("Clear All Notes")) {
				clearAllNotes();
			}
		} else if (obj.equals(btnAnswer)) {
			// The answer button reveals the answer once, disables itself and moves focus to Next
			// for quick stepping.
			showAnswer();
			
			btnAnswer.setEnabled(false);
			btnNext.requestFocus();
		} else if (obj.equals(btnPrevious)) {
			// false is passed here, but the overrides show the answer anyway.
			previousButtonCliked(false);
		} else if (obj.equals(btnNext)) {
			nextButtonCliecked(false);
		}

	}
}
