package com.fenmeto.gui;

import static com.fenmeto.gui.StudyPanelTest.key;
import static com.fenmeto.gui.ViewMenuTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmeto.model.Record;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * Ctrl+Shift+L and Ctrl+F of the main window reach Clear All Flags and Go To Question on Study,
 * Practice and Review, whose view lists differ, and Review's own list; the subclasses start the
 * program under each setting of RewordQuestions.
 */
public abstract class ShortcutKeys {

	/** Keeps userData from before the subclass starts the program. */
	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	static FenmeToMainWindow window;

	@Test
	public void reviewListsRotateChoicesButNeitherRewordQuestionsNorViewSkipped() {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < window.reviewPanel.cbViewType.getItemCount(); i++) {
			items.add(window.reviewPanel.cbViewType.getItemAt(i).toString());
		}
		assertTrue(items.contains("Rotate Choices"));
		assertFalse(items.contains("Reword Questions") || items.contains("View Skipped"));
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
