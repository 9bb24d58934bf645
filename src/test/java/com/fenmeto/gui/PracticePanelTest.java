/*
 * Drives the Practice tab of one program run shared by the whole class, with userData written back
 * after the class by the class rule. Before each test a new exam is drawn: through newExam when
 * tab 1 already shows, or by switching to it, which draws one on entry. Tests act through buttons,
 * the go-to field, the view combo and key presses sent to the focus owner, and read state back
 * from the panel's DataService and stats table. Modal dialogs from submit, Reset All, the view
 * combo or leaving the tab are opened with later and answered through GuiTestSupport.answer.
 */
package com.fenmeto.gui;

import static com.fenmeto.gui.GuiTestSupport.MENU;
import static com.fenmeto.gui.GuiTestSupport.all;
import static com.fenmeto.gui.GuiTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.fenmeto.gui.component.StatTable;
import com.fenmeto.service.DataService;
import com.fenmeto.service.PracticeDataService;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.Timer;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The Practice tab as the main window joins it: each test starts on a new exam, entered from the
 * tab or drawn again on it.
 */
public class PracticePanelTest {

	/**
	 * As a ClassRule it reads userData before startProgram runs and restores it after the last
	 * test.
	 */
	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	private static FenmeToMainWindow window;
	private static PracticePanel practice;

	@BeforeClass
	public static void startProgram() throws Exception {
		window = GuiTestSupport.start();
		practice = window.practicePanel;
	}

	@Before
	public void newExamOnThePracticeTab() throws Exception {
		// Selecting the tab that is already shown draws nothing, so newExam is called instead.
		if (window.getSelectedIndex() == 1) {
			GuiTestSupport.onEdt(() -> practice.newExam());
		} else {
			select(1);
		}
	}

	@Test
	public void enteringTheTabAndNewExamDrawTheSettingsModulesAndCounts() throws Exception {
		PracticeDataService exam = (PracticeDataService) practice.getDataService();
		// 14 = 5 + 5 + 4 + 0, the counts drawn for the four modules; Troubleshooting Scenarios
		// draws none.
		assertEquals(14, exam.size());
		assertEquals(5, exam.getQuestionNumberInModule("Hardware Basics"));
		assertEquals(5, exam.getQuestionNumberInModule("Operating Systems"));
		assertEquals(4, exam.getQuestionNumberInModule("Networking"));
		assertEquals(0, exam.getQuestionNumberInModule("Troubleshooting Scenarios"));
		// A fresh exam can be submitted but not yet replaced.
		assertTrue(practice.btnSubmit.isEnabled() && !practice.btnNewExam.isEnabled());

		submit();
		// After the submit, MENU with N draws a new exam: a different service instance, again with
		// 14 questions.
		key(MENU, KeyEvent.VK_N);
		assertNotSame(exam, practice.getDataService());
		assertEquals(14, practice.getDataService().size());
		assertTrue(practice.btnSubmit.isEnabled() && !practice.btnNewExam.isEnabled());
	}

	@Test
	public void statsTableShowsTheTimesAndTicksEverySecondAndEveryMinute() throws Exception {
		// One minute tick moves Elapsed from 00:00 to 00:01 and Remaining from 00:30 to 00:29, so
		// the last field counts minutes of a 30-minute exam.
		assertEquals("Total  00:30", stat(0, 0));
		assertEquals("Elapsed  00:00", stat(1, 0));
		assertEquals("Remaining  00:30", stat(2, 0));
		// The per-second UI timer is a private field, reached through reflection by timer.
		assertTrue(timer("timerForUpdateUI").isRunning());
		// Fires the minute timer's listeners directly rather than waiting a real minute.
		minutePasses();
		assertEquals("Elapsed  00:01", stat(1, 0));
		assertEquals("Remaining  00:29", stat(2, 0));
	}

	@Test
	public void answerMoveFlagGoToAndRotate() throws Exception {
		DataService exam = practice.getDataService();
		assertEquals(1, exam.getCurrentRecordId());
		// boxes().get(0) is the first choice; ticking it stores Y on the record's first option.
		GuiTestSupport.onEdt(() -> boxes().get(0).doClick());
		assertEquals("Y", exam.getCurrentRecord().getOptions().get(0).getSelected());
		GuiTestSupport.onEdt(() -> practice.btnNext.doClick());
		assertEquals(2, exam.getCurrentRecordId());
		GuiTestSupport.onEdt(() -> practice.btnFlag.doClick());
		assertEquals("Y", exam.getCurrentRecord().getQuestion().getFlagged());
		// An empty choice list makes answer only jump to question 5 through the go-to field.
		answer(5, Collections.<Integer>emptyList());
		assertEquals(5, exam.getCurrentRecordId());
		GuiTestSupport.onEdt(() -> practice.btnPrevious.doClick());
		assertEquals(4, exam.getCurrentRecordId());
		String first = boxes().get(0).getText();
		// Sent with Ctrl, not MENU; the choices are reordered, so the first box's text must differ
		// afterwards.
		key(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_I);
		assertFalse(first.equals(boxes().get(0).getText()));
	}

	@Test
	public void submitShowsTheResultPerModuleWithTheChartAndTheGrade() throws Exception {
		// Runs as one event-thread task: for each question it ticks the boxes at the indexes
		// getCorrects gives, then Next moves to the following question.
		GuiTestSupport.onEdt(() -> {
			DataService exam = practice.getDataService();
			for (int i = 1; i <= exam.size(); i++) {
				for (int right : exam.getCurrentRecord().getCorrects()) {
					boxes().get(right).doClick();
				}
				practice.btnNext.doClick();
			}
		});
		// MENU with M submits, which opens the Exam Result dialog.
		key(MENU, KeyEvent.VK_M);
		JDialog result = GuiTestSupport.dialog("Exam Result");
		JTable table = find(result, JTable.class);
		assertEquals(4, table.getRowCount());
		// Counts are zero-padded to two digits, so 5 shows as 05; the last row holds 14, the
		// exam's size, and 100 for the all-right answers.
		assertEquals("05", table.getValueAt(0, 1));
		assertEquals("14", table.getValueAt(3, 4));
		assertEquals("100", table.getValueAt(3, 2));
		CategoryDataset chart = find(result, ChartPanel.class).getChart().getCategoryPlot().getDataset();
		// A score of 100 against a passing score of 70 yields Passed.
		assertEquals(70, chart.getValue("Score(%)", "Passing Score").intValue());
		assertEquals(100, chart.getValue("Score(%)", "Your Score").intValue());
		assertTrue(labels(result).contains("Passed"));
		GuiTestSupport.answer("Exam Result", "Close");
		// TEST_STATUS is a static flag that the submit has set.
		assertTrue(PracticePanel.TEST_STATUS && practice.btnCheckAnswers.isEnabled());
	}

	@Test
	public void checkAnswersMarksTheAnswersFromTheFirstQuestion() throws Exception {
		// Moves to question 2 first, so the checks below show that Check Answers goes back to
		// question 1.
		GuiTestSupport.onEdt(() -> practice.btnNext.doClick());
		submit();
		GuiTestSupport.onEdt(() -> practice.btnCheckAnswers.doClick());
		assertEquals(1, practice.getDataService().getCurrentRecordId());
		assertTrue(marked());
		GuiTestSupport.onEdt(() -> practice.btnNext.doClick());
		assertTrue(marked());
	}

	@Test
	public void viewCorrectAndIncorrectNeedASubmittedExam() throws Exception {
		// Before any submit the marked views warn, and the combo falls back to View All.
		view("View Correct");
		assertTrue(labels(GuiTestSupport.dialog("Warning")).contains("Please submit practice exam to view marked answers!"));
		GuiTestSupport.answer("Warning", "OK");
		assertEquals("View All", practice.cbViewType.getSelectedItem());

		submit();
		view("View Incorrect");
		assertEquals("View Incorrect", practice.getDataService().getViewType());
		// In View Incorrect the shown question does not have its right choices selected, and its
		// right answers are marked.
		assertFalse(practice.getDataService().getCurrentRecord().rightIsSlected());
		assertTrue(marked());
	}

	@Test
	public void viewCorrectAndIncorrectWalkWhatTheResultCounts() throws Exception {
		DataService exam = practice.getDataService();
		// partial ends as the last question with more than one right choice; exact is question 1
		// unless partial is 1, then it is 2.
		int partial = 0;
		for (int id = 1; id <= exam.size(); id++) {
			if (exam.getRecord(id).getCorrects().size() > 1) {
				partial = id;
			}
		}
		int exact = partial == 1 ? 2 : 1;
		answer(exact, exam.getRecord(exact).getCorrects());
		// Ticking only the first of several right choices leaves that question wrong, so it must
		// appear in View Incorrect.
		answer(partial, exam.getRecord(partial).getCorrects().subList(0, 1));
		submit();
		// Only exact is fully right; every other question, partial or unanswered, is incorrect, so
		// View Incorrect walks size - 1 of them.
		assertEquals(Collections.singletonList(exact), walk("View Correct"));
		List<Integer> incorrect = walk("View Incorrect");
		assertTrue(incorrect.contains(partial));
		assertEquals(exam.size() - 1, incorrect.size());
	}

	@Test
	public void ctrlLFlagsAndCtrlGShowsTheExhibit() throws Exception {
		// Networking draws 4 of its 5 questions, one of which has the exhibit.
		while (exhibit() == 0) {
			GuiTestSupport.onEdt(() -> practice.newExam());
		}
		// Goes to the exhibit question so that MENU with L and MENU with G act on it.
		answer(exhibit(), Collections.<Integer>emptyList());
		key(MENU, KeyEvent.VK_L);
		assertEquals("Y", practice.getDataService().getCurrentRecord().getQuestion().getFlagged());
		key(MENU, KeyEvent.VK_G);
		JDialog graphic = GuiTestSupport.dialog("View Graphic");
		// dispose closes the graphic dialog without looking for a button.
		GuiTestSupport.onEdt(() -> graphic.dispose());
	}

	@Test
	public void leavingTheTabAsksFirst() throws Exception {
		// later, because the Confirmation dialog is modal and onEdt would block on it.
		GuiTestSupport.later(() -> window.setSelectedIndex(0));
		GuiTestSupport.answer("Confirmation", "Yes");
		assertEquals(0, window.getSelectedIndex());
	}

	@Test
	public void enteringTheTabAfterASubmitNeedsANewSubmitForMarkedViews() throws Exception {
		// Leaving and entering the tab draws a new exam and clears TEST_STATUS, so the marked
		// views warn again.
		submit();
		GuiTestSupport.later(() -> window.setSelectedIndex(0));
		GuiTestSupport.answer("Confirmation", "Yes");
		select(1);
		assertFalse(PracticePanel.TEST_STATUS);
		view("View Correct");
		assertTrue(labels(GuiTestSupport.dialog("Warning")).contains("Please submit practice exam to view marked answers!"));
		GuiTestSupport.answer("Warning", "OK");
	}

	@Test
	public void ctrlRightAfterCheckAnswersKeepsTheMarks() throws Exception {
		submit();
		GuiTestSupport.onEdt(() -> practice.btnCheckAnswers.doClick());
		// Ctrl with Right and Left move by one question and keep the check marks shown.
		key(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT);
		assertEquals(2, practice.getDataService().getCurrentRecordId());
		assertTrue(marked());
		key(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_LEFT);
		assertEquals(1, practice.getDataService().getCurrentRecordId());
		assertTrue(marked());
	}

	@Test
	public void resetAllRestartsTheStatsTableOnTheNewExam() throws Exception {
		minutePasses();
		assertEquals("Elapsed  00:01", stat(1, 0));
		// Reset All asks for confirmation, then restarts the stats table at 00:00 elapsed.
		view("Reset All");
		GuiTestSupport.answer("Confirmation", "Yes");
		assertEquals("Elapsed  00:00", stat(1, 0));
	}

	private static void select(final int tab) throws Exception {
		// onEdt waits for the tab change; idle then lets any work it queued run.
		GuiTestSupport.onEdt(() -> window.setSelectedIndex(tab));
		GuiTestSupport.idle();
	}

	private static void view(final String item) throws Exception {
		// later, since this selection may open a modal Warning or Confirmation dialog.
		GuiTestSupport.later(() -> practice.cbViewType.setSelectedItem(item));
		GuiTestSupport.idle();
	}

	private static void submit() throws Exception {
		// later, since the submit opens the modal Exam Result dialog, which answer then closes.
		GuiTestSupport.later(() -> practice.btnSubmit.doClick());
		GuiTestSupport.answer("Exam Result", "Close");
	}

	/** Goes to the question through the go-to field and ticks those choices. */
	private static void answer(final int id, final List<Integer> choices) throws Exception {
		GuiTestSupport.onEdt(() -> {
			// postActionEvent fires the go-to field's action as Enter does; the choices are then
			// ticked on the question it moved to.
			practice.txGoTo.setText(String.valueOf(id));
			practice.txGoTo.postActionEvent();
			for (int choice : choices) {
				boxes().get(choice).doClick();
			}
		});
	}

	/** The questions that Next walks in the view, from the one it opens on. */
	private static List<Integer> walk(String item) throws Exception {
		view(item);
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(practice.getDataService().getCurrentRecordId());
		// Stops when Next is disabled, or after at most size clicks, so the walk cannot run on
		// without end.
		for (int i = 0; i < practice.getDataService().size() && practice.btnNext.isEnabled(); i++) {
			GuiTestSupport.onEdt(() -> practice.btnNext.doClick());
			ids.add(practice.getDataService().getCurrentRecordId());
		}
		return ids;
	}

	/** The id of the exam's question with an exhibit, or 0. */
	private static int exhibit() {
		DataService exam = practice.getDataService();
		for (int id = 1; id <= exam.size(); id++) {
			// A question with no exhibit has an empty image path.
			if (!exam.getRecord(id).getQuestion().getImagePath().isEmpty()) {
				return id;
			}
		}
		return 0;
	}

	/** Presses the keys on the focused component, the way a key press reaches it. */
	private static void key(final int modifiers, final int code) throws Exception {
		GuiTestSupport.later(() -> {
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// Falls back to btnNext when nothing holds focus, so the key still reaches a component
			// of the panel.
			c = c != null ? c : practice.btnNext;
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
		});
		GuiTestSupport.idle();
	}

	private static Timer timer(String name) throws Exception {
		// Reads StatTable's private fields by name, so renaming those fields breaks these tests.
		Field f = StatTable.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Timer) f.get(practice.statTable);
	}

	/** Fires the stats table's minute timer once, as it does when a minute has passed. */
	private static void minutePasses() throws Exception {
		final Timer minute = timer("timerForTimeChange");
		GuiTestSupport.onEdt(() -> {
			// Each listener gets an ACTION_PERFORMED event directly, so the timer's delay and
			// running state play no part.
			for (ActionListener l : minute.getActionListeners()) {
				l.actionPerformed(new ActionEvent(minute, ActionEvent.ACTION_PERFORMED, null));
			}
		});
	}

	private static String stat(final int row, final int column) throws Exception {
		return GuiTestSupport.stat(practice.statTable, row, column);
	}

	private static List<JCheckBox> boxes() {
		// Depth-first order; the tests use these indexes as the choice indexes getCorrects
		// returns.
		return all(practice.questionPanel, JCheckBox.class);
	}

	/** Whether the shown question marks its right choices. */
	private static boolean marked() {
		for (JCheckBox b : boxes()) {
			// A marked choice carries the HTML check mark entity in its text.
			if (b.getText().contains("&#10003;")) {
				return true;
			}
		}
		return false;
	}

	private static String labels(Container c) {
		StringBuilder sb = new StringBuilder();
		// Joins every label's text with newlines so that contains searches all of them at once.
		for (JLabel l : all(c, JLabel.class)) {
			sb.append(l.getText()).append('\n');
		}
		return sb.toString();
	}
}
