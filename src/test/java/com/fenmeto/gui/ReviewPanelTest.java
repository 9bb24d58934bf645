/*
 * Drives the Review panel of one started main window through its Next and Previous buttons,
 * Ctrl+arrow keys, go-to field, module combo and View Flagged. After each move it asserts which
 * question is current and that the answer pane already holds that question's explanation. The
 * window and panel are shared through the static fields. Before each test the Review tab is
 * selected and the view is reset, so every test begins on question 1.
 */
package com.fenmeto.gui;

import static com.fenmeto.gui.StudyPanelTest.answer;
import static com.fenmeto.gui.StudyPanelTest.goTo;
import static com.fenmeto.gui.StudyPanelTest.id;
import static com.fenmeto.gui.StudyPanelTest.key;
import static com.fenmeto.gui.ViewMenuTest.flag;
import static com.fenmeto.gui.ViewMenuTest.tab;
import static com.fenmeto.gui.ViewMenuTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The Review tab: the Study jobs with the answer shown after every move; each test starts from
 * Reset All on the first question.
 */
public class ReviewPanelTest {

	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	private static FenmeToMainWindow window;
	private static ReviewPanel review;

	@BeforeClass
	public static void startProgram() throws Exception {
		window = GuiTestSupport.start();
		review = window.reviewPanel;
	}

	@Before
	public void resetAllOnTheReviewTab() throws Exception {
		tab(window, 2);
		// Both steps run on the event thread. View index 0 is selected before initOrStop, so the
		// reset starts from that view and not from one an earlier test left behind, such as View
		// Flagged.
		GuiTestSupport.onEdt(() -> {
			review.cbViewType.setSelectedIndex(0);
			review.initOrStop();
		});
	}

	@Test
	public void everyMoveShowsTheAnswer() throws Exception {
		assertTrue(answer(review).contains("central processing unit"));
		GuiTestSupport.onEdt(() -> review.btnNext.doClick());
		assertTrue(answer(review).contains("keyboard and a mouse"));
		// The answer is already shown after the move, so Show Answer has nothing to do and stays
		// disabled.
		assertFalse(review.btnAnswer.isEnabled());
		key(review.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_RIGHT);
		assertTrue(answer(review).contains("Secondary storage"));
		key(review.btnFlag, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_LEFT);
		assertTrue(answer(review).contains("keyboard and a mouse"));
		GuiTestSupport.onEdt(() -> review.btnPrevious.doClick());
		assertTrue(answer(review).contains("central processing unit"));
	}

	@Test
	public void goToFieldJumpsWithTheAnswerShownAndRejectsText() throws Exception {
		goTo(review, 13);
		assertEquals(13, id(review));
		assertEquals("Networking", review.cbModuleType.getSelectedItem());
		assertTrue(answer(review).contains("DHCP"));
		assertFalse(review.btnAnswer.isEnabled());
		// The bad text is set and posted through later, because posting it raises an error box
		// that the next line answers; the current question must still be 13 afterwards.
		GuiTestSupport.later(() -> {
			review.txGoTo.setText("x");
			review.txGoTo.postActionEvent();
		});
		GuiTestSupport.answer("Error", "OK");
		assertEquals(13, id(review));
	}

	@Test
	public void moduleComboShowsTheModulesFirstQuestionWithItsAnswer() throws Exception {
		GuiTestSupport.onEdt(() -> review.cbModuleType.setSelectedItem("Troubleshooting Scenarios"));
		assertEquals(16, id(review));
		assertTrue(answer(review).contains("simplest likely cause"));
	}

	@Test
	public void viewFlaggedKeepsToTheFlaggedQuestionsAcrossModules() throws Exception {
		flag(review, 2);
		flag(review, 12);
		view(review, "View Flagged");
		assertEquals(2, id(review));
		GuiTestSupport.onEdt(() -> review.btnNext.doClick());
		assertEquals(12, id(review));
		assertEquals("View Flagged", review.getDataService().getViewType());
		assertTrue(answer(review).contains("Domain Name System"));
	}
}
