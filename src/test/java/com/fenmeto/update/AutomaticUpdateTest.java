package com.fenmeto.update;

import static org.junit.Assert.assertTrue;

import com.fenmeto.gui.GuiTestSupport;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * The update check that opens by itself at start once the automatic period has passed.
 */
public class AutomaticUpdateTest {

	@Test
	public void aDueAutomaticCheckOpensAtStart() throws Exception {
		File userData = new File("userData/userData.xml");
		byte[] shipped = Files.readAllBytes(userData.toPath());
		try {
			String due = new String(shipped, "UTF-8").replaceAll("<setting>\\w+</setting>", "<setting>Automatically</setting>")
					.replaceAll("<lastUpdateTime>[^<]*</lastUpdateTime>", "<lastUpdateTime>2000-01-01</lastUpdateTime>");
			Files.write(userData.toPath(), due.getBytes("UTF-8"));
			GuiTestSupport.start();
			JDialog dialog = GuiTestSupport.dialog("Checking for Updates");
			assertTrue(dialog.isModal());
			GuiTestSupport.answer("Checking for Updates", "Cancel");
		} finally {
			Files.write(userData.toPath(), shipped);
		}
	}
}
