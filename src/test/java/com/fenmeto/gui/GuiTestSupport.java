package com.fenmeto.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Starts the program's frame the way FenmeToGUI.main does, in the test's working directory (a copy
 * of the shipped files), and drives Swing from the test thread.
 */
public class GuiTestSupport {

	/** Builds and shows the frame, as the program's start does, and returns its main window. */
	public static FenmeToMainWindow start() throws Exception {
		FenmeToGUI.main(new String[0]);
		FenmeToMainWindow window = FenmeToGUI.fenmeToGUI.getMainWindow();
		idle();
		return window;
	}

	/** Runs on the event thread and waits for it. */
	public static void onEdt(final Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Computes on the event thread and returns the result. */
	public static <T> T onEdt(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<T>(action);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Starts an action that may open a modal dialog, without waiting for it. */
	public static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/** Lets the event queue run what is pending. */
	public static void idle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		Thread.sleep(100);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Waits up to ten seconds for a showing dialog with this title. */
	public static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog titled " + title);
	}

	/** The first button below the container that reads this text, or null. */
	public static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the button of that text in the dialog of that title, and waits for it to close. */
	public static void answer(String title, final String buttonText) throws Exception {
		final JDialog dialog = dialog(title);
		final AbstractButton b = button(dialog, buttonText);
		if (b == null) {
			throw new AssertionError("no button " + buttonText + " in " + title);
		}
		later(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		idle();
	}
}
