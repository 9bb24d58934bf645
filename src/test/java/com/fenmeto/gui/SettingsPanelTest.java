/*
 * Exercises the Settings tab of one shared main window: the module table, the hours, minutes,
 * pass-marks and total fields, and the Default, Deselect All, Remember and Start Exam buttons,
 * with their error and warning boxes. Before each test the tab is selected, the running practice
 * exam is left with a confirmed Yes if needed, Default is pressed and rows 0 to 2 are ticked.
 * Tests can therefore assume 14 questions, 30 minutes and pass marks 70. Table edits go through
 * the table's cell editor and key presses through dispatched events, each followed by a wait for
 * the event queue.
 */
package com.fenmeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.SettingTableModel;
import com.fenmeto.model.userdata.Settings;
import com.fenmeto.model.userdata.UserData;
import com.fenmeto.service.PracticeDataService;
import com.fenmeto.util.UserDataUtil;
import com.fenmeto.util.XmlProcessUtil;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The Settings tab as the main window joins it. Each test starts from the configured exam: Default,
 * then the three modules of the default set included.
 */
public class SettingsPanelTest {

	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	private static FenmeToMainWindow window;
	private static SettingsPanel settings;
	private static SettingTableModel model;

	@BeforeClass
	public static void startProgram() throws Exception {
		window = GuiTestSupport.start();
		settings = window.settignsPanel;
		model = settings.settingTableModel;
	}

	@Before
	public void configuredExamOnTheSettingsTab() throws Exception {
		// Index 1 is the Practice tab. Leaving it after an exam has started asks for confirmation,
		// so the switch goes through later and the Yes comes from this thread.
		if (window.getSelectedIndex() == 1) {
			GuiTestSupport.later(() -> window.setSelectedIndex(3));
			GuiTestSupport.answer("Confirmation", "Yes");
		}
		GuiTestSupport.onEdt(() -> {
			window.setSelectedIndex(3);
			settings.btnDefault.doClick();
			// Rows 0 to 2 hold the three modules of the default set. Row 3 holds the other kind's
			// module, which stays unticked.
			for (int row = 0; row < 3; row++) {
				settings.settingTable.setValueAt(true, row, 1);
			}
		});
	}

	@Test
	public void tableAndFieldsShowTheModulesOfTheExamFileAndTheConfiguredExam() throws Exception {
		JTable table = settings.settingTable;
		// Four rows: the three default modules and Troubleshooting Scenarios in row 3. Counts are
		// shown as two-digit text.
		assertEquals(4, table.getRowCount());
		assertEquals("  Hardware Basics", table.getValueAt(0, 0));
		assertEquals(true, table.getValueAt(0, 1));
		assertEquals("05", table.getValueAt(0, 2));
		assertEquals("05", table.getValueAt(0, 3));
		assertEquals("04", table.getValueAt(2, 2));
		assertEquals(false, table.getValueAt(3, 1));
		assertEquals("03", table.getValueAt(3, 3));
		// The total of 14 is the ticked counts added up: 5 + 5 + 4, with row 1 holding the
		// remaining 5.
		assertFields("0", "30", "70", "14");
	}

	@Test
	public void includingAModuleOfTheOtherKindSwitchesTheSetAndItsDurationAndPassMarks() throws Exception {
		// Ticking row 3 unticks rows 0 to 2, because a module of the other kind replaces the whole
		// set, and the fields take that kind's 15 minutes and pass marks 75. Ticking row 1
		// switches back, now with only its 5 questions.
		GuiTestSupport.onEdt(() -> settings.settingTable.setValueAt(true, 3, 1));
		assertFalse(model.isIncluded(0) || model.isIncluded(1) || model.isIncluded(2));
		assertFields("0", "15", "75", "0");
		GuiTestSupport.onEdt(() -> settings.settingTable.setValueAt(true, 1, 1));
		assertFalse(model.isIncluded(3));
		assertFields("0", "30", "70", "5");
	}

	@Test
	public void deselectAllThenStartExamWarns() throws Exception {
		GuiTestSupport.onEdt(() -> settings.btnDeselect.doClick());
		// With nothing included, Start Exam is refused. The warning box is answered and the window
		// stays on tab 3, Settings.
		assertFalse(model.canStart());
		assertEquals("0", settings.txTotalQuestions.getText());
		GuiTestSupport.later(() -> settings.btnStart.doClick());
		GuiTestSupport.answer("Warning", "OK");
		assertEquals(3, window.getSelectedIndex());
	}

	@Test
	public void startExamOpensPracticeWithTheseSettings() throws Exception {
		// Row 0 set to 2 and row 2 unticked leave 2 + 5 = 7 questions. The started exam must hold
		// exactly those, with none from Networking, the module of row 2.
		type(0, "2");
		GuiTestSupport.onEdt(() -> {
			settings.settingTable.setValueAt(false, 2, 1);
			settings.txMinutes.setText("20");
			settings.btnStart.doClick();
		});
		assertEquals(1, window.getSelectedIndex());
		PracticeDataService exam = (PracticeDataService) window.practicePanel.getDataService();
		assertEquals(7, exam.size());
		assertEquals(2, exam.getQuestionNumberInModule("Hardware Basics"));
		assertEquals(0, exam.getQuestionNumberInModule("Networking"));
		assertEquals("Total  00:20", GuiTestSupport.stat(window.practicePanel.statTable, 0, 0));
	}

	@Test
	public void rememberSavesTheSettingsToUserData() throws Exception {
		// Row 1 set to 3 gives 5 + 3 + 4 = 12 questions. The hours come from the field typed here
		// and the 30 minutes are the configured value left as it is.
		type(1, "3");
		GuiTestSupport.onEdt(() -> {
			settings.txHours.setText("1");
			settings.txPassMarks.setText("80");
			settings.btnRemember.doClick();
		});
		// The settings are read back by unmarshalling the userData file itself, so the test checks
		// what Remember wrote to disk and not only the copy in memory.
		Settings saved = ((UserData) XmlProcessUtil.unmarshal(UserDataUtil.PACKAGE_USERDATA, Constants.PATH_USERDATA_FILE)).getSettings();
		assertEquals(1, saved.getHours());
		assertEquals(30, saved.getMinutes());
		assertEquals(80, saved.getPassMarks());
		assertEquals(3, saved.getSelectedModules().size());
		assertEquals(3, saved.getSelectedModules().get(1).getNumber());
		assertEquals(12, saved.getTotalQuestions());
	}

	@Test
	public void defaultRestoresTheConfiguredCountsDurationAndPassMarksAfterAnExam() throws Exception {
		// After an exam with changed values has started, leaving Practice needs the Yes
		// confirmation. Default must then bring back row 0's 05 and the configured 30 minutes,
		// pass marks 70 and total 14.
		type(0, "1");
		GuiTestSupport.onEdt(() -> {
			settings.txMinutes.setText("20");
			settings.txPassMarks.setText("60");
			settings.btnStart.doClick();
		});
		GuiTestSupport.later(() -> window.setSelectedIndex(3));
		GuiTestSupport.answer("Confirmation", "Yes");
		GuiTestSupport.onEdt(() -> settings.btnDefault.doClick());
		assertEquals("05", settings.settingTable.getValueAt(0, 2));
		assertFields("0", "30", "70", "14");
	}

	@Test
	public void questionsAboveTheMaximumShowTheErrorBox() throws Exception {
		// 6 is refused for row 2 with an error box, and both the cell and the total keep their
		// earlier values.
		type(2, "6");
		GuiTestSupport.answer("Error", "OK");
		assertEquals("04", settings.settingTable.getValueAt(2, 2));
		assertEquals("14", settings.txTotalQuestions.getText());
	}

	@Test
	public void questionsThatAreNoNumberShowTheErrorBox() throws Exception {
		// Non-numeric text is refused the same way, and the refusal also ends the edit instead of
		// leaving the editor open.
		type(2, "four");
		GuiTestSupport.answer("Error", "OK");
		assertEquals("04", settings.settingTable.getValueAt(2, 2));
		assertFalse(settings.settingTable.isEditing());
	}

	@Test
	public void aModuleIncludedWithNoQuestionShowsZeroPercentInTheResult() throws Exception {
		// Row 1 at 0 questions stays included. After Submit, the result table's row 1 must read 00
		// in columns 2 and 4.
		type(1, "0");
		GuiTestSupport.onEdt(() -> settings.btnStart.doClick());
		GuiTestSupport.later(() -> window.practicePanel.btnSubmit.doClick());
		// The result table is the view of the scroll pane that is the dialog's first content
		// component.
		JTable result = (JTable) ((JScrollPane) GuiTestSupport.dialog("Exam Result").getContentPane().getComponent(0)).getViewport().getView();
		assertEquals("00", result.getValueAt(1, 4));
		assertEquals("00", result.getValueAt(1, 2));
		GuiTestSupport.answer("Exam Result", "Close");
	}

	@Test
	public void anEmptyHoursFieldShowsTheErrorBoxOnRememberAndStartExam() throws Exception {
		// An empty hours field fails both Remember and Start Exam, each with its own error box,
		// and Start does not leave Settings.
		GuiTestSupport.onEdt(() -> settings.txHours.setText(""));
		GuiTestSupport.later(() -> settings.btnRemember.doClick());
		GuiTestSupport.answer("Error", "OK");
		GuiTestSupport.later(() -> settings.btnStart.doClick());
		GuiTestSupport.answer("Error", "OK");
		assertEquals(3, window.getSelectedIndex());
	}

	@Test
	public void enterOnStartExamStartsOnTheFirstQuestionOrShowsTheErrorBox() throws Exception {
		GuiTestSupport.onEdt(() -> {
			// What focusing Start does: it becomes the default button.
			settings.getRootPane().setDefaultButton(settings.btnStart);
			settings.txMinutes.setText("x");
		});
		// The first Enter, with minutes set to x, must raise the error box. The second, with valid
		// minutes, starts the exam on its first question.
		enter(settings.btnStart);
		GuiTestSupport.answer("Error", "OK");
		GuiTestSupport.onEdt(() -> settings.txMinutes.setText("30"));
		enter(settings.btnStart);
		assertEquals(1, window.getSelectedIndex());
		assertEquals(1, window.practicePanel.getDataService().getCurrentRecordId());
	}

	@Test
	public void deselectAllWhileAnIncludedCellIsEditedDeselectsThatModule() throws Exception {
		// The Included cell of row 0 is left open in its editor when Deselect All runs. The check
		// is that the row ends up unticked despite the open editor.
		GuiTestSupport.onEdt(() -> {
			settings.settingTable.editCellAt(0, 1);
			settings.btnDeselect.doClick();
		});
		assertFalse(model.isIncluded(0));
	}

	@Test
	public void aPressOnAFieldBelowTheTableEndsTheQuestionsEdit() throws Exception {
		GuiTestSupport.onEdt(() -> {
			settings.settingTable.editCellAt(0, 2);
			((JTextField) settings.settingTable.getEditorComponent()).setText("3");
			// A plain mouse press on the hours field, made while a Questions cell is being edited,
			// must commit the typed 3, shown padded as 03, and close the editor.
			settings.txHours.dispatchEvent(new MouseEvent(settings.txHours, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
		});
		assertFalse(settings.settingTable.isEditing());
		assertEquals("03", settings.settingTable.getValueAt(0, 2));
	}

	/** Presses and releases Enter on that component, as the keyboard does. */
	private static void enter(final Component target) throws Exception {
		// Both events go through later, so a box that Enter raises does not hold up this thread;
		// idle then waits until the queue has handled them.
		GuiTestSupport.later(() -> {
			target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		GuiTestSupport.idle();
	}

	/** Types into the Questions cell of that row through the table's editor, as the user does. */
	private static void type(final int row, final String text) throws Exception {
		// stopCellEditing commits through the table's own editor, so the panel's checks and any
		// error box run as they would for a user edit; idle waits for that handling to finish.
		GuiTestSupport.later(() -> {
			settings.settingTable.editCellAt(row, 2);
			((JTextField) settings.settingTable.getEditorComponent()).setText(text);
			settings.settingTable.getCellEditor().stopCellEditing();
		});
		GuiTestSupport.idle();
	}

	/**
	 * Compares the four fields as displayed text, so values are given as the strings the fields
	 * show, such as 0 hours.
	 */
	private static void assertFields(String hours, String minutes, String passMarks, String total) {
		assertEquals(hours, settings.txHours.getText());
		assertEquals(minutes, settings.txMinutes.getText());
		assertEquals(passMarks, settings.txPassMarks.getText());
		assertEquals(total, settings.txTotalQuestions.getText());
	}
}
