/*
 * Drives the Study tab's view menu and the main window's shortcuts through the running program,
 * and checks which question, module and view type end up shown. One program instance is started
 * for the whole class, so every test shares its window and panel, and the per-test setup brings
 * the panel back to the first question. Entries that may open a modal dialog are chosen through
 * GuiTestSupport.later, so the test thread stays free to read and answer that dialog. Plain button
 * clicks run through onEdt instead.
 */
package com.fenmeto.gui;

import static com.fenmeto.gui.GuiTestSupport.MENU;
import static com.fenmeto.gui.GuiTestSupport.find;
import static com.fenmeto.gui.StudyPanelTest.answer;
import static com.fenmeto.gui.StudyPanelTest.goTo;
import static com.fenmeto.gui.StudyPanelTest.id;
import static com.fenmeto.gui.StudyPanelTest.key;
import static com.fenmeto.gui.StudyPanelTest.text;
import static com.fenmeto.gui.StudyPanelTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmeto.model.Option;
import com.fenmeto.model.Record;
import com.fenmeto.util.UserDataUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The view menu of the Study tab and the main window's shortcuts into it, under the shipped
 * RewordQuestions=true; each test starts from Reset All on the first question.
 */
public class ViewMenuTest {

	/**
	 * Wraps the whole class, because flagging, notes and Reset All in these tests change the user
	 * data.
	 */
	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	/**
	 * Set once in startProgram and shared by every test, so each test relies on the Before method
	 * to undo the position the last test left.
	 */
	private static FenmeToMainWindow window;
	private static StudyPanel study;

	@BeforeClass
	public static void startProgram() throws Exception {
		window = GuiTestSupport.start();
		study = window.studyPanel;
	}

	@Before
	public void resetAllOnTheStudyTab() throws Exception {
		// The Study tab is selected first because an earlier test may have left another tab shown;
		// tab answers the confirmation when that tab was Practice.
		tab(window, 0);
		// Both steps run in one EDT task, so no queued event can run between choosing the first
		// view entry and initOrStop.
		GuiTestSupport.onEdt(() -> {
			study.cbViewType.setSelectedIndex(0);
			study.initOrStop();
		});
	}

	@Test
	public void viewFlaggedWalksTheFlaggedQuestionsAcrossModules() throws Exception {
		// Questions 3 and 12 lie in different modules, which is what the later module check relies
		// on.
		flag(study, 3);
		flag(study, 12);
		// Starting from an unflagged question shows that the view opens at its first flagged
		// question rather than keeping 7.
		goTo(study, 7);
		view(study, "View Flagged");
		assertEquals(3, id(study));
		GuiTestSupport.onEdt(() -> study.btnNext.doClick());
		assertEquals(12, id(study));
		assertEquals("Networking", study.cbModuleType.getSelectedItem());
		assertEquals("View Flagged", study.cbViewType.getSelectedItem());
		// Next is disabled on 12 because it is the last of the two flagged questions.
		assertFalse(study.btnNext.isEnabled());
	}

	@Test
	public void anEmptyViewWarnsAndReturnsToThePreviousViewAndQuestion() throws Exception {
		goTo(study, 7);
		// An empty flagged view opens a modal warning, so the selection is queued to let this
		// thread read and answer it.
		GuiTestSupport.later(() -> study.cbViewType.setSelectedItem("View Flagged"));
		assertEquals("There are no flagged questions to display.", label(GuiTestSupport.dialog("Warning")));
		GuiTestSupport.answer("Warning", "OK");
		// The data service and the combo box must both fall back, and the question stays 7. Next
		// then reaches 8, which is View All order.
		assertEquals("View All", study.cbViewType.getSelectedItem());
		assertEquals("View All", study.getDataService().getViewType());
		assertEquals(7, id(study));
		GuiTestSupport.onEdt(() -> study.btnNext.doClick());
		assertEquals(8, id(study));
	}

	@Test
	public void viewSkippedShowsTheQuestionsWithAChoiceTakenBack() throws Exception {
		goTo(study, 2);
		// Question 2 keeps Keyboard ticked after Monitor is ticked and unticked, while question 9
		// has its only tick taken back. View Skipped must therefore open at 9, even though it is
		// chosen from 2.
		tick(study, "Keyboard");
		tick(study, "Monitor");
		tick(study, "Monitor");
		goTo(study, 9);
		tick(study, ".txt");
		tick(study, ".txt");
		goTo(study, 2);
		view(study, "View Skipped");
		assertEquals(9, id(study));
	}

	@Test
	public void aViewChangeHidesTheEarlierQuestionsAnswer() throws Exception {
		// The answer is revealed on question 6 before the view change, so the checks below show
		// that the shown state does not carry over to question 2.
		flag(study, 2);
		goTo(study, 6);
		GuiTestSupport.onEdt(() -> study.btnAnswer.doClick());
		view(study, "View Flagged");
		assertEquals(2, id(study));
		assertFalse(answer(study).contains("operating system"));
		assertTrue(study.btnAnswer.isEnabled());
	}

	@Test
	public void ctrlYSummarisesTheModuleOfTheShownQuestion() throws Exception {
		// Next from 5 shows 6; the summary must then list 6 and 10 but not 5, which proves it
		// follows the shown question's module.
		goTo(study, 5);
		GuiTestSupport.onEdt(() -> study.btnNext.doClick());
		// The key is sent to the Flag button, a component inside the panel, so the shortcut is
		// taken from within the window.
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Y);
		JDialog summary = GuiTestSupport.dialog("Summary");
		assertTrue(label(summary).contains("Summary of: Operating Systems"));
		String content = text(find(summary, JTextPane.class));
		assertTrue(content.contains("-6-") && content.contains("-10-") && !content.contains("-5-"));
		GuiTestSupport.answer("Summary", "Close");
	}

	@Test
	public void anActionEntryLeavesTheQuestionShownInViewAll() throws Exception {
		flag(study, 3);
		flag(study, 12);
		// Each row holds the menu entry, then the title of the dialog it opens and the button that
		// closes it; Rotate Choices opens none. Reset All is answered No, so progress survives the
		// round.
		String[][] entries = { { "Rotate Choices" }, { "View Shortcuts", "Shortcuts", "Close" },
				{ "View Summary", "Summary", "Close" }, { "View All Notes", "Notes", "Close" },
				{ "Reset All", "Confirmation", "No" } };
		// Every round goes back to View Flagged on question 3, because the entry before it has
		// just returned the view to View All.
		for (String[] entry : entries) {
			goTo(study, 7);
			view(study, "View Flagged");
			assertEquals(3, id(study));
			view(study, entry[0]);
			if (entry.length > 1) {
				GuiTestSupport.answer(entry[1], entry[2]);
			}
			// The entry name is the assertion message, so a failure names the row. Next reaching
			// 4, not the flagged 12, shows the full order is back.
			assertEquals(entry[0], "View All", study.getDataService().getViewType());
			assertEquals(entry[0], 3, id(study));
			GuiTestSupport.onEdt(() -> study.btnNext.doClick());
			assertEquals(entry[0], 4, id(study));
		}
	}

	@Test
	public void ctrlKShowsTheShortcutsWithTheKeyTheyTake() throws Exception {
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_K);
		JDialog shortcuts = GuiTestSupport.dialog("Shortcuts");
		// The expected text comes from KeyEvent.getModifiersExText on GuiTestSupport.MENU, so it
		// follows whatever modifier that constant holds.
		assertTrue(text(find(shortcuts, JTextPane.class)).contains(KeyEvent.getModifiersExText(MENU) + "+N"));
		GuiTestSupport.answer("Shortcuts", "Close");
	}

	@Test
	public void ctrlFGoToQuestionRejectsTextAndMovesStudyAndReview() throws Exception {
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F);
		JDialog goTo = GuiTestSupport.dialog("Go To Question");
		JTextField field = find(goTo, JTextField.class);
		// A non-numeric entry must bring up an Error dialog; OK is clicked through later because
		// that dialog is modal.
		GuiTestSupport.onEdt(() -> field.setText("x"));
		GuiTestSupport.later(() -> GuiTestSupport.button(goTo, "OK").doClick());
		GuiTestSupport.answer("Error", "OK");
		// The same Go To dialog stays open after the error, so the valid number is typed into the
		// same field.
		GuiTestSupport.onEdt(() -> field.setText("13"));
		GuiTestSupport.answer("Go To Question", "OK");
		assertEquals(13, id(study));
		assertEquals("Networking", study.cbModuleType.getSelectedItem());
		// Going to a question from the Study tab also moves the Review panel to it.
		assertEquals(13, id(window.reviewPanel));
	}

	@Test
	public void rewordQuestionsShowsTheOtherWordingAndBack() throws Exception {
		// The toggle switches between two wordings; each assertion checks for a phrase of one
		// wording.
		view(study, "Reword Questions");
		assertTrue(label(study.questionPanel).contains("Which part of a computer executes"));
		view(study, "Reword Questions");
		assertTrue(label(study.questionPanel).contains("Which component of a computer carries out"));
	}

	@Test
	public void viewAllAfterRewordKeepsTheQuestion() throws Exception {
		view(study, "Reword Questions");
		// Choosing View All after a rewording must keep the shown question, here the first, rather
		// than move.
		view(study, "View All");
		assertEquals(1, id(study));
		// The wording stays chosen across questions, so the next test starts from the first one.
		view(study, "Reword Questions");
	}

	@Test
	public void ctrlIRotatesTheChoicesButKeepsTheListedOnesInPlace() throws Exception {
		// Question 3 has "All of the above" as its fourth choice; after rotation the other values
		// change order while that one keeps index 3.
		goTo(study, 3);
		List<String> before = choices(study.getDataService().getCurrentRecord());
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_I);
		List<String> after = choices(study.getDataService().getCurrentRecord());
		assertFalse(before.equals(after));
		assertTrue(after.containsAll(before));
		assertEquals("All of the above", after.get(3));
	}

	@Test
	public void resumeSessionReturnsToTheQuestionSavedOnTheLastTabSwitch() throws Exception {
		goTo(study, 7);
		// Leaving the Study tab and coming back saves 7 as the session point; index 2 is not
		// Practice, so no confirmation is asked.
		GuiTestSupport.onEdt(() -> window.setSelectedIndex(2));
		GuiTestSupport.onEdt(() -> window.setSelectedIndex(0));
		goTo(study, 2);
		view(study, "Resume Session");
		assertEquals(7, id(study));
		assertEquals("Operating Systems", study.cbModuleType.getSelectedItem());
	}

	@Test
	public void resetAllAsksAndStartsAgain() throws Exception {
		// A flag is set first so the reset has something visible to undo.
		flag(study, 9);
		GuiTestSupport.later(() -> study.cbViewType.setSelectedItem("Reset All"));
		GuiTestSupport.answer("Confirmation", "Yes");
		assertEquals(1, id(study));
		// Reset All clears the flag, returns to question 1 and selects View All.
		assertEquals("N", study.getDataService().getRecord(9).getQuestion().getFlagged());
		assertEquals("View All", study.cbViewType.getSelectedItem());
	}

	@Test
	public void resetAllClosedByTheWindowKeepsProgress() throws Exception {
		flag(study, 9);
		GuiTestSupport.later(() -> study.cbViewType.setSelectedItem("Reset All"));
		JDialog dialog = GuiTestSupport.dialog("Confirmation");
		// The dialog is closed by a window-closing event rather than a button. The loop waits up
		// to five seconds, 50 times 100 ms, for it to go away.
		GuiTestSupport.later(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		GuiTestSupport.idle();
		// Closing the dialog this way keeps question 9 and its flag, the same as answering No.
		assertEquals(9, id(study));
		assertEquals("Y", study.getDataService().getRecord(9).getQuestion().getFlagged());
	}

	@Test
	public void clearAllNotesFromTheMenuPressesItsShortcut() throws Exception {
		// The note is written straight into the user data, so the test does not depend on the
		// Notes dialog.
		UserDataUtil.setNote("How many bits make up one byte?", "5", "Eight bits");
		// The main window is brought to the front before the entry is chosen. The poll then gives
		// the clearing up to five seconds to finish after view returns.
		GuiTestSupport.onEdt(() -> FenmeToGUI.fenmeToGUI.toFront());
		view(study, "Clear All Notes");
		for (int i = 0; i < 50 && !UserDataUtil.getUserData().getNotes().getNotes().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(UserDataUtil.getUserData().getNotes().getNotes().isEmpty());
		// An action entry leaves View All selected afterwards.
		assertEquals("View All", study.cbViewType.getSelectedItem());
	}

	/** Selects a tab; leaving Practice asks first. */
	static void tab(FenmeToMainWindow w, int index) throws Exception {
		// Read before the switch, since the index changes once the tab is selected; index 1 is
		// Practice, and only leaving it asks.
		boolean leavingPractice = w.getSelectedIndex() == 1 && index != 1;
		// Queued through later so that the confirmation dialog, when there is one, can be answered
		// from this thread.
		GuiTestSupport.later(() -> w.setSelectedIndex(index));
		if (leavingPractice) {
			GuiTestSupport.answer("Confirmation", "Yes");
		}
		GuiTestSupport.idle();
	}

	/** Selects a view menu entry as a user does; a modal dialog it opens stays open. */
	static void view(StudyPanel panel, String entry) throws Exception {
		GuiTestSupport.later(() -> panel.cbViewType.setSelectedItem(entry));
		GuiTestSupport.idle();
	}

	/**
	 * Moves to the question by number, then clicks Flag on the EDT.
	 */
	static void flag(StudyPanel panel, int number) throws Exception {
		goTo(panel, number);
		GuiTestSupport.onEdt(() -> panel.btnFlag.doClick());
	}

	/**
	 * Joins the text of every label in the container, then strips anything between angle brackets,
	 * so an HTML label such as <html><b>Summary of: X</b></html> is checked as Summary of: X.
	 */
	static String label(java.awt.Container container) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : GuiTestSupport.all(container, JLabel.class)) {
			sb.append(l.getText());
		}
		return sb.toString().replaceAll("<[^>]*>", "");
	}

	/**
	 * Collects the option values in their current order, so two calls before and after a rotation
	 * can be compared.
	 */
	static List<String> choices(Record record) {
		List<String> values = new ArrayList<String>();
		for (Option o : record.getOptions()) {
			values.add(o.getValue());
		}
		return values;
	}
}
