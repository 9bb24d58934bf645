/*
 * Starts the program and checks the frame it shows: the title, four tabs with Study selected, and
 * Study on question 1 of the first module with Previous disabled. It also checks that closing the
 * frame asks for confirmation first. The Study checks run on the event thread through a Callable.
 */
package com.fenmeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenmeto.Constants;

import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsFourTabsWithStudyOnTheFirstQuestion() throws Exception {
		final FenmeToMainWindow window = GuiTestSupport.start();
		assertEquals(Constants.TITLE, FenmeToGUI.fenmeToGUI.getTitle());
		assertTrue(FenmeToGUI.fenmeToGUI.isShowing());
		assertEquals(4, window.getTabCount());
		assertEquals("Study", window.getTitleAt(window.getSelectedIndex()));
		GuiTestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				StudyPanel study = window.studyPanel;
				assertEquals(study.cbModuleType.getItemAt(0), study.cbModuleType.getSelectedItem());
				assertEquals(1, study.getDataService().getCurrentRecordId());
				assertEquals("1", study.txGoTo.getText());
				assertFalse(study.btnPrevious.isEnabled());
				return null;
			}
		});
	}

	@Test
	public void closingTheFrameAsksFirst() throws Exception {
		GuiTestSupport.start();
		// The closing event goes through later so this thread can find the Confirmation box, check
		// that it offers Yes, and answer No; the frame must still be showing afterwards.
		GuiTestSupport.later(new Runnable() {
			public void run() {
				FenmeToGUI.fenmeToGUI.dispatchEvent(new WindowEvent(FenmeToGUI.fenmeToGUI, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertNotNull(GuiTestSupport.button(GuiTestSupport.dialog("Confirmation"), "Yes"));
		GuiTestSupport.answer("Confirmation", "No");
		assertTrue(FenmeToGUI.fenmeToGUI.isShowing());
	}
}
