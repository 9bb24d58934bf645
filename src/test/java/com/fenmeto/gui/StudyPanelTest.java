/*
 * Drives the Study panel of one shared main window and checks navigation, choices, the answer
 * pane, the exhibit, flags and notes, including what reaches the userData file. Each test starts
 * on question 1 of the full view. The static helpers at the end run their Swing work on the event
 * thread and are also used by the Review and shortcut tests, with the Review panel passed where a
 * StudyPanel is expected.
 */
package com.fenmeto.gui;

import static com.fenmeto.gui.GuiTestSupport.MENU;
import static com.fenmeto.gui.GuiTestSupport.USER_DATA;
import static com.fenmeto.gui.GuiTestSupport.all;
import static com.fenmeto.gui.GuiTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenmeto.Constants;
import com.fenmeto.model.Record;
import com.fenmeto.util.UserDataUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The Study tab as the main window joins it; each test starts from Reset All on the first question.
 */
public class StudyPanelTest {

	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	private static FenmeToMainWindow window;
	private static StudyPanel study;

	@BeforeClass
	public static void startProgram() throws Exception {
		window = GuiTestSupport.start();
		study = window.studyPanel;
	}

	@Before
	public void resetAllOnTheStudyTab() throws Exception {
		// Same order as on Review: view index 0 first, then initOrStop, so a view left by an
		// earlier test does not carry over.
		GuiTestSupport.onEdt(() -> {
			window.setSelectedIndex(0);
			study.cbViewType.setSelectedIndex(0);
			study.initOrStop();
		});
	}

	@Test
	public void moduleComboShowsTheChosenModulesFirstQuestion() throws Exception {
		GuiTestSupport.onEdt(() -> study.cbModuleType.setSelectedItem("Networking"));
		// Networking starts at question 11, and the go-to field follows the jump.
		assertEquals(11, id(study));
		assertEquals("11", study.txGoTo.getText());
	}

	@Test
	public void nextAndPreviousButtonsMoveAndTheModuleFollows() throws Exception {
		// Question 5 is the last of Hardware Basics and 6 the first of Operating Systems, so
		// stepping across that boundary must change the module combo both ways.
		goTo(study, 5);
		GuiTestSupport.onEdt(() -> study.btnNext.doClick());
		assertEquals(6, id(study));
		assertEquals("Operating Systems", study.cbModuleType.getSelectedItem());
		GuiTestSupport.onEdt(() -> study.btnPrevious.doClick());
		assertEquals(5, id(study));
		assertEquals("Hardware Basics", study.cbModuleType.getSelectedItem());
	}

	@Test
	public void ctrlLeftAndRightMoveAndWarnAtStartAndEnd() throws Exception {
		// From question 1 a second Ctrl+Left cannot move and raises a warning. Ctrl+Right from 18,
		// the last question, does the same, and Next is disabled there.
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT);
		assertEquals(2, id(study));
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_LEFT);
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_LEFT);
		GuiTestSupport.answer("Warning", "OK");
		assertEquals(1, id(study));
		goTo(study, 18);
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT);
		GuiTestSupport.answer("Warning", "OK");
		assertEquals(18, id(study));
		assertFalse(study.btnNext.isEnabled());
	}

	@Test
	public void tickingChoicesRecordsThemAndTheRightOnesShowTheAnswer() throws Exception {
		// On question 2, ticking Keyboard alone marks the question done and records its first
		// option as selected, but the answer stays hidden. Ticking Mouse as well shows the answer.
		goTo(study, 2);
		tick(study, "Keyboard");
		Record record = study.getDataService().getCurrentRecord();
		assertEquals("done", record.getQuestion().getStatus());
		assertEquals("Y", record.getOptions().get(0).getSelected());
		assertFalse(answer(study).contains("input devices"));
		tick(study, "Mouse");
		assertTrue(answer(study).contains("input devices"));
	}

	@Test
	public void showAnswerButtonAndCtrlEnterShowTheAnswer() throws Exception {
		GuiTestSupport.onEdt(() -> study.btnAnswer.doClick());
		assertTrue(answer(study).contains("central processing unit"));
		assertFalse(study.btnAnswer.isEnabled());
		GuiTestSupport.onEdt(() -> study.btnNext.doClick());
		assertFalse(answer(study).contains("keyboard"));
		assertTrue(study.btnAnswer.isEnabled());
		// Ctrl+Enter on question 2 must do what the button did on question 1.
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER);
		assertTrue(answer(study).contains("keyboard"));
	}

	@Test
	public void aLongQuestionKeepsItsChoicesInsideThePanel() throws Exception {
		// Forty lines of question text must not push the choices, the CENTER of the panel's
		// BorderLayout, below the panel's bottom edge.
		Record record = study.getDataService().getCurrentRecord();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			text.append("A long question line ").append(i).append('\n');
		}
		record.getQuestion().setQuesDesc(text.toString());
		GuiTestSupport.onEdt(() -> {
			study.questionPanel.displayQuestion(record, false);
			study.questionPanel.validate();
		});
		Component choices = ((BorderLayout) study.questionPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		assertTrue(choices.getY() + choices.getHeight() <= study.questionPanel.getHeight());
	}

	@Test
	public void viewGraphicShowsTheQuestionsExhibit() throws Exception {
		// Question 1 has no exhibit, so View Graphic is disabled; question 11 has one. The dialog
		// is disposed so that no window is left for later tests.
		assertFalse(study.btnGraphic.isEnabled());
		goTo(study, 11);
		assertTrue(study.btnGraphic.isEnabled());
		GuiTestSupport.later(() -> study.btnGraphic.doClick());
		JDialog graphic = GuiTestSupport.dialog("View Graphic");
		GuiTestSupport.onEdt(() -> graphic.dispose());
	}

	@Test
	public void goToFieldJumpsAndRejectsText() throws Exception {
		goTo(study, 14);
		assertEquals(14, id(study));
		assertEquals("Networking", study.cbModuleType.getSelectedItem());
		GuiTestSupport.later(() -> {
			study.txGoTo.setText("abc");
			study.txGoTo.postActionEvent();
		});
		GuiTestSupport.answer("Error", "OK");
		assertEquals(14, id(study));
	}

	@Test
	public void flagButtonAppliesAndClearsTheFlag() throws Exception {
		GuiTestSupport.onEdt(() -> study.btnFlag.doClick());
		assertEquals("Y", study.getDataService().getCurrentRecord().getQuestion().getFlagged());
		assertEquals("Clear Flag", study.btnFlag.getText());
		GuiTestSupport.onEdt(() -> study.btnFlag.doClick());
		assertEquals("N", study.getDataService().getCurrentRecord().getQuestion().getFlagged());
		assertEquals("Apply Flag", study.btnFlag.getText());
	}

	@Test
	public void addNoteOpensTheEditorWithItsMenuAndSavesTheNote() throws Exception {
		goTo(study, 5);
		GuiTestSupport.later(() -> study.btnNote.doClick());
		JDialog editor = GuiTestSupport.dialog(Constants.TITLE_NOTE);
		JTextPane pane = find(editor, JTextPane.class);
		GuiTestSupport.onEdt(() -> pane.setText("Eight bits"));
		// The right-button press is posted to the system queue with the popup-trigger flag set, so
		// it travels as a real click does; idle lets the popup appear before the test looks for
		// it.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3));
		GuiTestSupport.idle();
		JPopupMenu menu = find(pane.getRootPane(), JPopupMenu.class);
		assertTrue(menu.isShowing());
		// Paste must be the third entry of the popup.
		assertEquals("Paste", ((JMenuItem) menu.getComponent(2)).getText());
		GuiTestSupport.onEdt(() -> menu.setVisible(false));
		// Pressing Save must leave the note readable through UserDataUtil and in the file, and the
		// button must read Show Note.
		GuiTestSupport.answer(Constants.TITLE_NOTE, "Save");
		assertEquals("Eight bits", UserDataUtil.getNoteStr("How many bits make up one byte?"));
		assertTrue(new String(Files.readAllBytes(USER_DATA), "UTF-8").contains(">Eight bits</note>"));
		assertEquals("Show Note", study.btnNote.getText());
	}

	@Test
	public void altClickOnTheNoteButtonClearsTheNote() throws Exception {
		UserDataUtil.setNote("How many bits make up one byte?", "5", "Eight bits");
		goTo(study, 5);
		assertEquals("Show Note", study.btnNote.getText());
		// An Alt press on the panel switches the note button to Clear Note while a note exists;
		// the click then removes the note and the button reads Add Note again.
		key(study.btnFlag, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_ALT);
		assertEquals("Clear Note", study.btnNote.getText());
		GuiTestSupport.onEdt(() -> study.btnNote.doClick());
		assertNull(UserDataUtil.getNoteStr("How many bits make up one byte?"));
		assertEquals("Add Note", study.btnNote.getText());
	}

	@Test
	public void ctrlEShowsAllNotes() throws Exception {
		UserDataUtil.setNote("How many bits make up one byte?", "5", "Eight bits");
		key(study.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_E);
		JDialog notes = GuiTestSupport.dialog("Notes");
		assertTrue(text(find(notes, JTextPane.class)).contains("Eight bits"));
		GuiTestSupport.answer("Notes", "Close");
	}

	@Test
	public void clearAllNotesKeysEmptyTheNotes() throws Exception {
		UserDataUtil.setNote("How many bits make up one byte?", "5", "Eight bits");
		// MENU with Shift and O must empty every note, both in memory and in the file.
		key(study.btnFlag, MENU | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_O);
		assertTrue(UserDataUtil.getUserData().getNotes().getNotes().isEmpty());
		assertFalse(new String(Files.readAllBytes(USER_DATA), "UTF-8").contains("Eight bits"));
	}

	static int id(StudyPanel panel) throws Exception {
		// onEdt hands back the lambda's value, so the id is read on the event thread.
		return GuiTestSupport.onEdt(() -> panel.getDataService().getCurrentRecordId());
	}

	/** Types the number into the panel's go-to field and presses Enter. */
	static void goTo(StudyPanel panel, int number) throws Exception {
		GuiTestSupport.onEdt(() -> {
			// postActionEvent fires the field's action listeners as Enter would, so the jump goes
			// through the panel's own go-to handling, including its error box for bad text.
			panel.txGoTo.setText(String.valueOf(number));
			panel.txGoTo.postActionEvent();
		});
	}

	/** Sends a key press the way the keyboard does: through the focus manager to the panel. */
	static void key(Component target, int modifiers, int code) throws Exception {
		// Only a KEY_PRESSED with no character is sent, with no release. It goes through later so
		// that a box the key raises does not hold up this thread, and idle waits for the handling
		// to finish.
		GuiTestSupport.later(() -> target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
		GuiTestSupport.idle();
	}

	static void tick(StudyPanel panel, String choice) throws Exception {
		GuiTestSupport.onEdt(() -> {
			// Every check box whose text contains the given words is clicked, so a choice text
			// that appears inside another choice's text ticks both.
			for (JCheckBox box : all(panel.questionPanel, JCheckBox.class)) {
				if (box.getText().contains(choice)) {
					box.doClick();
				}
			}
		});
	}

	/** The text of the panel's answer pane. */
	static String answer(StudyPanel panel) throws Exception {
		// The first JTextPane found in the question panel is taken as the answer pane.
		return GuiTestSupport.onEdt(() -> text(find(panel.questionPanel, JTextPane.class)));
	}

	/** The pane's text as shown, without markup. */
	static String text(JTextPane pane) throws Exception {
		// The document is read from offset 0 to its length, which returns its full content as
		// characters.
		return pane.getDocument().getText(0, pane.getDocument().getLength());
	}
}
