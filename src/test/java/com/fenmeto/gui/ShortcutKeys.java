package com.fenmeto.gui;

import static com.fenmeto.gui.StudyPanelTest.key;
import static com.fenmeto.gui.ViewMenuTest.tab;
import static org.junit.Assert.assertEquals;

import com.fenmeto.model.Record;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Ctrl+Shift+L and Ctrl+F of the main window reach Clear All Flags and Go To Question on Study,
 * Practice and Review, whose view lists differ; the subclasses start the program under each
 * setting of RewordQuestions.
 */
public abstract class ShortcutKeys {

	/** Named here, not through Constants, whose loading reads the properties file. */
	private static final Path USER_DATA = Paths.get("userData", "userData.xml");

	private static byte[] userData;
	static FenmeToMainWindow window;

	/** Runs before the subclass starts the program. */
	@BeforeClass
	public static void keepUserData() throws Exception {
		userData = Files.readAllBytes(USER_DATA);
	}

	@AfterClass
	public static void restoreUserData() throws Exception {
		Files.write(USER_DATA, userData);
	}

	@Test
	public void ctrlShiftLClearsAllFlagsOnStudyPracticeAndReview() throws Exception {
		for (int tab : new int[] { 0, 1, 2 }) {
			tab(window, tab);
			FenmeToTestPanel panel = (FenmeToTestPanel) window.getComponentAt(tab);
			GuiTestSupport.onEdt(() -> panel.btnFlag.doClick());
			Record flagged = panel.getDataService().getCurrentRecord();
			assertEquals("Y", flagged.getQuestion().getFlagged());
			key(panel.btnFlag, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_L);
			assertEquals("N", flagged.getQuestion().getFlagged());
			assertEquals("Apply Flag", panel.btnFlag.getText());
		}
	}

	@Test
	public void ctrlFOpensGoToQuestionOnStudyPracticeAndReview() throws Exception {
		for (int tab : new int[] { 0, 1, 2 }) {
			tab(window, tab);
			FenmeToTestPanel panel = (FenmeToTestPanel) window.getComponentAt(tab);
			key(panel.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F);
			GuiTestSupport.answer("Go To Question", "Cancel");
			assertEquals("View All", panel.cbViewType.getSelectedItem());
		}
	}
}
