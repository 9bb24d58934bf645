/*
 * Replaces RewordQuestions=true with false in the run folder's properties file before the program
 * starts, and checks that Study then offers 12 view types. After the class it writes the saved
 * original bytes back, so the inherited tests run against this window only.
 */
package com.fenmeto.gui;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The shortcuts under RewordQuestions=false, written into the run folder's properties file. */
public class ShortcutKeysNoRewordTest extends ShortcutKeys {

	private static final Path PROPERTIES = Paths.get("config", "application.properties");

	private static byte[] shipped;

	@BeforeClass
	public static void startProgram() throws Exception {
		shipped = Files.readAllBytes(PROPERTIES);
		// ISO-8859-1 maps every byte to one character and back, so only the replaced setting
		// changes in the rewritten file.
		String text = new String(shipped, "ISO-8859-1");
		Files.write(PROPERTIES, text.replace("RewordQuestions=true", "RewordQuestions=false").getBytes("ISO-8859-1"));
		window = GuiTestSupport.start();
		assertEquals(12, window.studyPanel.cbViewType.getItemCount());
	}

	@AfterClass
	public static void restoreProperties() throws Exception {
		Files.write(PROPERTIES, shipped);
	}
}
