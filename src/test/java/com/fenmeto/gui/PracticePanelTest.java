package com.fenmeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.StatTable;
import com.fenmeto.model.Record;
import com.fenmeto.service.DataService;
import com.fenmeto.service.PracticeDataService;
import com.fenmeto.util.OsUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.Timer;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Practice tab as the main window joins it: each test starts on a new exam, entered from the
 * tab or drawn again on it.
 */
public class PracticePanelTest {

	private static final Path USER_DATA = Paths.get(Constants.PATH_USERDATA_FILE);
	private static final int MENU = OsUtil.isWindows() ? InputEvent.CTRL_DOWN_MASK : InputEvent.META_DOWN_MASK;

	private static byte[] userData;
	private static FenmeToMainWindow window;
	private static PracticePanel practice;

	@BeforeClass
	public static void startProgram() throws Exception {
		userData = Files.readAllBytes(USER_DATA);
		window = GuiTestSupport.start();
		practice = window.practicePanel;
	}

	@AfterClass
	public static void restoreUserData() throws Exception {
		Files.write(USER_DATA, userData);
	}

	@Before
	public void newExamOnThePracticeTab() throws Exception {
		if (window.getSelectedIndex() == 1) {
			GuiTestSupport.onEdt(() -> practice.newExam());
		} else {
			select(1);
		}
	}

	@Test
	public void enteringTheTabAndNewExamDrawTheSettingsModulesAndCounts() throws Exception {
		PracticeDataService exam = (PracticeDataService) practice.getDataService();
		assertEquals(14, exam.size());
		assertEquals(5, exam.getQuestionNumberInModule("Hardware Basics"));
		assertEquals(5, exam.getQuestionNumberInModule("Operating Systems"));
		assertEquals(4, exam.getQuestionNumberInModule("Networking"));
		assertEquals(0, exam.getQuestionNumberInModule("Troubleshooting Scenarios"));
		assertTrue(practice.btnSubmit.isEnabled() && !practice.btnNewExam.isEnabled());

		submit();
		key(MENU, KeyEvent.VK_N);
		assertNotSame(exam, practice.getDataService());
		assertEquals(14, practice.getDataService().size());
		assertTrue(practice.btnSubmit.isEnabled() && !practice.btnNewExam.isEnabled());
	}

	@Test
	public void statsTableShowsTheTimesAndTicksEverySecondAndEveryMinute() throws Exception {
		assertEquals("Total  00:30", stat(0, 0));
		assertEquals("Elapsed  00:00", stat(1, 0));
		assertEquals("Remaining  00:29", stat(2, 0));
		assertEquals(1000, timer("timerForUpdateUI").getDelay());
		assertTrue(timer("timerForUpdateUI").isRunning());
		minutePasses();
		assertEquals("Elapsed  00:01", stat(1, 0));
		assertEquals("Remaining  00:28", stat(2, 0));
	}

	@Test
	public void answerMoveFlagGoToAndRotate() throws Exception {
		DataService exam = practice.getDataService();
		assertEquals(1, exam.getCurrentRecordId());
		GuiTestSupport.onEdt(() -> boxes().get(0).doClick());
		assertEquals("Y", exam.getCurrentRecord().getOptions().get(0).getSelected());
		GuiTestSupport.onEdt(() -> practice.btnNext.doClick());
		assertEquals(2, exam.getCurrentRecordId());
		GuiTestSupport.onEdt(() -> practice.btnFlag.doClick());
		assertEquals("Y", exam.getCurrentRecord().getQuestion().getFlagged());
		GuiTestSupport.onEdt(() -> {
			practice.txGoTo.setText("5");
			practice.txGoTo.postActionEvent();
		});
		assertEquals(5, exam.getCurrentRecordId());
		GuiTestSupport.onEdt(() -> practice.btnPrevious.doClick());
		assertEquals(4, exam.getCurrentRecordId());
		String first = boxes().get(0).getText();
		key(InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_I);
		assertFalse(first.equals(boxes().get(0).getText()));
	}

	@Test
	public void submitShowsTheResultPerModuleWithTheChartAndTheGrade() throws Exception {
		GuiTestSupport.onEdt(() -> {
			DataService exam = practice.getDataService();
			for (int i = 1; i <= exam.size(); i++) {
				for (int right : exam.getCurrentRecord().getCorrects()) {
					boxes().get(right).doClick();
				}
				practice.btnNext.doClick();
			}
		});
		key(MENU, KeyEvent.VK_M);
		JDialog result = GuiTestSupport.dialog("Exam Result");
		JTable table = find(result, JTable.class).get(0);
		assertEquals(4, table.getRowCount());
		assertEquals("05", table.getValueAt(0, 1));
		assertEquals("14", table.getValueAt(3, 4));
		assertEquals("100", table.getValueAt(3, 2));
		CategoryDataset chart = find(result, ChartPanel.class).get(0).getChart().getCategoryPlot().getDataset();
		assertEquals(70, chart.getValue("Score(%)", "Passing Score").intValue());
		assertEquals(100, chart.getValue("Score(%)", "Your Score").intValue());
		assertTrue(labels(result).contains("Passed"));
		GuiTestSupport.answer("Exam Result", "Close");
		assertTrue(PracticePanel.TEST_STATUS && practice.btnCheckAnswers.isEnabled());
	}

	@Test
	public void checkAnswersMarksTheAnswersFromTheFirstQuestion() throws Exception {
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
		view("View Correct");
		assertTrue(labels(GuiTestSupport.dialog("Warning")).contains("Please submit practice exam to view marked answers!"));
		GuiTestSupport.answer("Warning", "OK");
		assertEquals("View All", practice.cbViewType.getSelectedItem());

		submit();
		view("View Incorrect");
		assertEquals("View Incorrect", practice.getDataService().getViewType());
		assertFalse(practice.getDataService().getCurrentRecord().rightIsSlected());
		assertTrue(marked());
	}

	@Test
	public void leavingTheTabAsksFirst() throws Exception {
		GuiTestSupport.later(() -> window.setSelectedIndex(0));
		GuiTestSupport.answer("Confirmation", "Yes");
		assertEquals(0, window.getSelectedIndex());
	}

	@Test
	public void enteringTheTabAfterASubmitNeedsANewSubmitForMarkedViews() throws Exception {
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
		view("Reset All");
		GuiTestSupport.answer("Confirmation", "Yes");
		assertEquals("Elapsed  00:00", stat(1, 0));
		assertEquals(1000, timer("timerForUpdateUI").getDelay());
	}

	private static void select(final int tab) throws Exception {
		GuiTestSupport.onEdt(() -> window.setSelectedIndex(tab));
		GuiTestSupport.idle();
	}

	private static void view(final String item) throws Exception {
		GuiTestSupport.later(() -> practice.cbViewType.setSelectedItem(item));
		GuiTestSupport.idle();
	}

	private static void submit() throws Exception {
		GuiTestSupport.later(() -> practice.btnSubmit.doClick());
		GuiTestSupport.answer("Exam Result", "Close");
	}

	/** Presses the keys on the focused component, the way a key press reaches it. */
	private static void key(final int modifiers, final int code) throws Exception {
		GuiTestSupport.later(() -> {
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			c = c != null ? c : practice.btnNext;
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
		});
		GuiTestSupport.idle();
	}

	private static Timer timer(String name) throws Exception {
		Field f = StatTable.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Timer) f.get(practice.statTable);
	}

	/** Fires the stats table's minute timer once, as it does when a minute has passed. */
	private static void minutePasses() throws Exception {
		final Timer minute = timer("timerForTimeChange");
		assertEquals(60 * 1000, minute.getDelay());
		GuiTestSupport.onEdt(() -> {
			for (ActionListener l : minute.getActionListeners()) {
				l.actionPerformed(new ActionEvent(minute, ActionEvent.ACTION_PERFORMED, null));
			}
		});
	}

	/** The text the stats table shows in that cell. */
	private static String stat(final int row, final int column) throws Exception {
		StatTable t = practice.statTable;
		return GuiTestSupport.onEdt(() -> ((JLabel) ((JPanel) t.prepareRenderer(t.getCellRenderer(row, column), row, column)).getComponent(0)).getText());
	}

	private static List<JCheckBox> boxes() {
		return find(practice.questionPanel, JCheckBox.class);
	}

	/** Whether the shown question marks its right choices. */
	private static boolean marked() {
		for (JCheckBox b : boxes()) {
			if (b.getText().contains("&#10003;")) {
				return true;
			}
		}
		return false;
	}

	private static String labels(Container c) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : find(c, JLabel.class)) {
			sb.append(l.getText()).append('\n');
		}
		return sb.toString();
	}

	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
