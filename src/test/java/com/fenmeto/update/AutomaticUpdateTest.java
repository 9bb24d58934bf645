/*
 * Rewrites the user data so the update setting reads Automatically and the last update time lies
 * far in the past, then starts the program. The Checking for Updates dialog must open without any
 * key press and is then cancelled. The class rule wraps the test because of this edit to the user
 * data.
 */
package com.fenmeto.update;

import com.fenmeto.gui.GuiTestSupport;

import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The update check that opens by itself at start once the automatic period has passed.
 */
public class AutomaticUpdateTest {

	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	@Test
	public void aDueAutomaticCheckOpensAtStart() throws Exception {
		// Both patterns replace every matching element, whatever value it held.
		String due = new String(Files.readAllBytes(GuiTestSupport.USER_DATA), "UTF-8").replaceAll("<setting>\\w+</setting>", "<setting>Automatically</setting>")
				.replaceAll("<lastUpdateTime>[^<]*</lastUpdateTime>", "<lastUpdateTime>2000-01-01</lastUpdateTime>");
		Files.write(GuiTestSupport.USER_DATA, due.getBytes("UTF-8"));
		GuiTestSupport.start();
		GuiTestSupport.answer("Checking for Updates", "Cancel");
	}
}
