/*
 * Starts the program once for the class and drives the menu and purchase combos. Each check notes
 * how many lines the browser log holds, triggers one action, then waits for the next line, so a
 * test reads only the line it caused. The browser command found first on the tests' PATH appends
 * what it is given to that log, so each line is the URI or URL the program asked to open.
 */
package com.fenmeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmeto.gui.component.HyperLinkLabel;
import com.fenmeto.util.PropertiesUtil;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu combo's Help and About, and the footer's purchase combo, checked by what
 * reaches the browser stand-in (stubs/browser/xdg-open, first on the tests' PATH).
 */
public class HelpMenuTest {

	/**
	 * The BROWSER_LOG environment variable names the log; otherwise browser.log is taken from the
	 * working directory.
	 */
	private static final File LOG = new File(System.getenv("BROWSER_LOG") != null ? System.getenv("BROWSER_LOG") : "browser.log");

	private static FenmeToMainWindow window;

	@BeforeClass
	public static void startProgram() throws Exception {
		window = GuiTestSupport.start();
	}

	@Test
	public void helpOpensTheHelpPage() throws Exception {
		// Help opens a local file, so the check compares canonical files rather than URI strings,
		// whose path forms may differ.
		assertEquals(new File("help/help.html").getCanonicalFile(), openedFile(select(window.studyPanel.cbMenu, "Help")));
	}

	@Test
	public void aboutShowsItsTextsAndThePublisherLinkOpensThePublisherPage() throws Exception {
		// Counting the lines first ties the later read to this click rather than to entries from
		// earlier tests.
		int before = log().size();
		// Selecting About opens a modal dialog, so the selection is queued with later; onEdt would
		// block until the dialog closed.
		GuiTestSupport.later(new Runnable() {
			public void run() {
				window.studyPanel.cbMenu.setSelectedItem("About");
			}
		});
		JDialog about = GuiTestSupport.dialog("About");
		List<String> texts = new ArrayList<String>();
		HyperLinkLabel publisher = null;
		// all walks the whole dialog; the last HyperLinkLabel that has a URL becomes the publisher
		// link.
		for (Component c : GuiTestSupport.all(about, Component.class)) {
			if (c instanceof JLabel) {
				texts.add(((JLabel) c).getText());
			}
			if (c instanceof HyperLinkLabel && ((HyperLinkLabel) c).getUrl() != null) {
				publisher = (HyperLinkLabel) c;
			}
		}
		// The click goes to the label held at index 1 inside the HyperLinkLabel.
		final JLabel link = (JLabel) publisher.getComponent(1);
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				// A synthetic MOUSE_CLICKED with button 1 and a click count of 1 reaches the
				// label's mouse listeners as a real click does.
				link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		// Read while the dialog is still open; closing it comes after the log has the new line.
		String opened = lineAfter(before);
		GuiTestSupport.answer("About", "Close");
		// The dialog's label texts must include the title, version, by and publisher properties,
		// in any order.
		assertTrue(texts.containsAll(Arrays.asList(PropertiesUtil.getProperty("title"), PropertiesUtil.getProperty("version"),
				PropertiesUtil.getProperty("by"), PropertiesUtil.getProperty("publisher"))));
		assertEquals(PropertiesUtil.getProperty("publisherUrl"), opened);
	}

	@Test
	public void internetDownloadOpensTheDownloadPurchasePage() throws Exception {
		// Internet Download is expected to open the URL in the buyNowDownload property.
		assertEquals(PropertiesUtil.getProperty("buyNowDownload"), select(window.studyPanel.cbPurchase, "Internet Download"));
	}

	/** Selects the entry as a click in the combo's list does, and returns what the browser was asked to open. */
	private static String select(final JComboBox combo, final String entry) throws Exception {
		int before = log().size();
		// onEdt waits for the selection's handlers, but the browser command may write later, so
		// lineAfter polls.
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				combo.setSelectedItem(entry);
			}
		});
		return lineAfter(before);
	}

	private static File openedFile(String uri) throws Exception {
		// The URI is passed as the failure message, so a wrong form shows its actual value.
		assertTrue(uri, uri.startsWith("file:///"));
		// URI.create followed by new File needs an absolute file URI, which the check above
		// ensures.
		return new File(URI.create(uri)).getCanonicalFile();
	}

	/** Waits up to ten seconds for the stand-in to record one more line. */
	private static String lineAfter(int before) throws Exception {
		// Up to 100 polls of 100 ms each.
		for (int i = 0; i < 100 && log().size() <= before; i++) {
			Thread.sleep(100);
		}
		List<String> lines = log();
		assertTrue("nothing reached the browser stand-in", lines.size() > before);
		// Index before is the first new line, even if more lines arrived since.
		return lines.get(before);
	}

	private static List<String> log() throws Exception {
		return LOG.exists() ? Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
	}
}
