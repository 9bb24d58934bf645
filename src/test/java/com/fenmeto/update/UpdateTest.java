/*
 * Runs the update dialog and UpdateChecker against a local Python server started from
 * stubs/update-server.py. The server is launched only when nothing already accepts connections on
 * the host and port from FtpPropertiesUtil. The tests cover finding the changed data/exam.xml and
 * installing it, and also a failed check or download, made by renaming the served file away for
 * the length of one test. The local exam is read once before any test and written back after each
 * one, because a download overwrites it.
 */
package com.fenmeto.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmeto.gui.FenmeToMainWindow;
import com.fenmeto.gui.GuiTestSupport;
import com.fenmeto.util.FtpPropertiesUtil;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Updates against the update server stand-in (stubs/update-server.py), started here unless it is
 * already listening. It serves data/exam.xml with one more question than the shipped copy.
 */
public class UpdateTest {

	private static final File EXAM = new File("data/exam.xml");
	/**
	 * Stays null when a server was already listening, so stopServer only ends a process this class
	 * started.
	 */
	private static Process server;
	private static byte[] shippedExam;

	@BeforeClass
	public static void startServer() throws Exception {
		shippedExam = Files.readAllBytes(EXAM.toPath());
		if (!listening()) {
			File script = new File(System.getProperty("basedir"), "stubs/update-server.py");
			server = new ProcessBuilder("/usr/bin/python3", script.getPath()).redirectErrorStream(true)
					.redirectOutput(new File("update-server.log")).start();
			// Polls up to ten seconds, 100 times 100 ms, for the new process to accept
			// connections.
			for (int i = 0; i < 100 && !listening(); i++) {
				Thread.sleep(100);
			}
		}
	}

	private static boolean listening() {
		try {
			// A completed connection means something is listening; the socket is closed at once.
			new Socket(FtpPropertiesUtil.getServer(), FtpPropertiesUtil.getPort()).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.destroy();
		}
	}

	@After
	public void restoreExam() throws IOException {
		Files.write(EXAM.toPath(), shippedExam);
	}

	@Test
	public void ctrlUFindsTheChangedExamAndDownloadPutsItInPlace() throws Exception {
		final FenmeToMainWindow window = GuiTestSupport.start();
		GuiTestSupport.later(new Runnable() {
			public void run() {
				// The key event goes straight to the window's dispatcher inside later, because the
				// dialog it opens is modal.
				window.dispatchKeyEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_U, KeyEvent.CHAR_UNDEFINED));
			}
		});
		final UpdateDialog dialog = (UpdateDialog) GuiTestSupport.dialog("Checking for Updates");
		waitFor(dialog, "Download");
		// UpdateChecker.updateList is static, so it holds what the check just run by the dialog
		// found.
		assertEquals(1, UpdateChecker.updateList.size());
		assertEquals("data/exam.xml", UpdateChecker.updateList.get(0).getFile());
		assertTrue(dialog.lblUrl.getText().contains("http://localhost/publisher/updates/"));

		click(dialog, "Download");
		waitFor(dialog, "Relaunch");
		// Once Relaunch is enabled, the local exam must match the server's copy byte for byte.
		assertArrayEquals(Files.readAllBytes(served("data/exam.xml").toPath()), Files.readAllBytes(EXAM.toPath()));
		click(dialog, "Cancel");
	}

	@Test
	public void aCheckThatFailsIsNotReportedAsNoUpdates() throws Exception {
		File list = served("config/filelist.xml");
		File away = new File(list.getPath() + ".away");
		// With the file list gone the check cannot complete. It is renamed back in the finally
		// block before the dialog is cancelled.
		assertTrue(list.renameTo(away));
		UpdateDialog dialog = open();
		try {
			waitForMessage(dialog, "Could not check for updates");
		} finally {
			away.renameTo(list);
			click(dialog, "Cancel");
		}
	}

	@Test
	public void aDownloadThatFailsIsNotReportedAsInstalled() throws Exception {
		UpdateDialog dialog = open();
		waitFor(dialog, "Download");
		File exam = served("data/exam.xml");
		File away = new File(exam.getPath() + ".away");
		// The exam is removed only after Download is offered, so the check succeeds and the
		// download alone fails.
		assertTrue(exam.renameTo(away));
		try {
			click(dialog, "Download");
			waitForMessage(dialog, "could not be downloaded");
		} finally {
			away.renameTo(exam);
			click(dialog, "Cancel");
		}
	}

	@Test
	public void secondCheckInOneRunListsTheChangedFileOnce() throws Exception {
		// Two checks in one run must leave a single entry, not one per check; no dialog is opened.
		assertTrue(UpdateChecker.needUpdate());
		assertTrue(UpdateChecker.needUpdate());
		assertEquals(1, UpdateChecker.updateList.size());
	}

	/** The stand-in's copy of a file it serves. */
	private static File served(String path) {
		return new File(System.getProperty("basedir"), "stubs/update-server/updates/" + path);
	}

	/** Opens the update dialog, which starts checking at once. */
	private static UpdateDialog open() throws Exception {
		GuiTestSupport.later(new Runnable() {
			public void run() {
				new UpdateDialog(true);
			}
		});
		return (UpdateDialog) GuiTestSupport.dialog("Checking for Updates");
	}

	/** Waits up to ten seconds for the dialog's message to contain this text. */
	private static void waitForMessage(final UpdateDialog dialog, String text) throws Exception {
		// Each poll reads the label on the EDT; the last assertion shows the actual message when
		// it fails.
		for (int i = 0; i < 100 && !GuiTestSupport.onEdt(() -> dialog.lblMsg.getText()).contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(dialog.lblMsg.getText(), dialog.lblMsg.getText().contains(text));
	}

	/** Waits up to ten seconds for the dialog's next button to read this text and be enabled. */
	private static void waitFor(final UpdateDialog dialog, final String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			// Text and enabled state are read in one EDT task, so both come from the same moment.
			boolean ready = GuiTestSupport.onEdt(new Callable<Boolean>() {
				public Boolean call() {
					return text.equals(dialog.btnNext.getText()) && dialog.btnNext.isEnabled();
				}
			});
			if (ready) {
				return;
			}
			Thread.sleep(100);
		}
		// The dialog's message is added to the failure to show where the update stopped.
		throw new AssertionError("no enabled " + text + " button; message: " + dialog.lblMsg.getText());
	}

	private static void click(JDialog dialog, String text) throws Exception {
		final AbstractButton button = GuiTestSupport.button(dialog, text);
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}
}
