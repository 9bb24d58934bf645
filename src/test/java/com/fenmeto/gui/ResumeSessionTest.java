/*
 * Rewrites the saved session number in the userData file to 11 before the program starts. It then
 * checks that the start leaves that number in the file, and that choosing Resume Session on the
 * Study tab moves to question 11.
 */
package com.fenmeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * Resume Session after a restart: userData holds the session saved at the last exit before the
 * program starts.
 */
public class ResumeSessionTest {

	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	@Test
	public void resumeSessionReachesTheQuestionSavedBeforeTheStart() throws Exception {
		// The pattern also matches an empty session element, so the file holds session 11 whatever
		// number, or none, it had before.
		String saved = new String(Files.readAllBytes(GuiTestSupport.USER_DATA), StandardCharsets.UTF_8)
				.replaceAll("<session>\\d*</session>", "<session>11</session>");
		Files.write(GuiTestSupport.USER_DATA, saved.getBytes(StandardCharsets.UTF_8));
		FenmeToMainWindow window = GuiTestSupport.start();
		assertTrue(new String(Files.readAllBytes(GuiTestSupport.USER_DATA), StandardCharsets.UTF_8).contains("<session>11</session>"));
		ViewMenuTest.view(window.studyPanel, "Resume Session");
		assertEquals(11, StudyPanelTest.id(window.studyPanel));
	}
}
