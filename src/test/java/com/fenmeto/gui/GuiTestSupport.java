package com.fenmeto.gui;

import com.fenmeto.gui.component.StatTable;
import com.fenmeto.util.OsUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;

/**
 * Starts the program's frame the way FenmeToGUI.main does, in the test's working directory (a copy
 * of the shipped files), and drives Swing from the test thread.
 */
public class GuiTestSupport {

	/** The panels' own bindings take Meta on macOS and Ctrl elsewhere. */
	public static final int MENU = OsUtil.isMac() ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;

	/** Named here, not through Constants, whose loading reads the properties file. */
	public static final Path USER_DATA = Paths.get("userData", "userData.xml");

	/**
	 * A class rule that keeps the run folder's userData before the class starts the program and
	 * writes it back after the class, so what one class saves never reaches the next.
	 */
	public static ExternalResource keepUserData() {
		return new ExternalResource() {
			private byte[] kept;

			@Override
			protected void before() throws IOException {
				kept = Files.readAllBytes(USER_DATA);
			}

			@Override
			protected void after() {
				try {
					Files.write(USER_DATA, kept);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		};
	}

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
		// A mouse press focuses the button first, and the confirmation dialog reads its answer
		// from the focused button.
		for (int i = 0; i < 50 && !b.isFocusOwner(); i++) {
			later(new Runnable() {
				public void run() {
					b.requestFocusInWindow();
				}
			});
			Thread.sleep(100);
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

	/** The text the stats table shows in that cell. */
	public static String stat(final StatTable table, final int row, final int column) throws Exception {
		return onEdt(() -> ((JLabel) ((JPanel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getComponent(0)).getText());
	}

	/** The first component of that type below the container; fails when there is none. */
	public static <T> T find(Container container, Class<T> type) {
		List<T> found = all(container, type);
		if (found.isEmpty()) {
			throw new AssertionError("no " + type.getSimpleName());
		}
		return found.get(0);
	}

	/** Every component of that type below the container, in depth-first order. */
	public static <T> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}
}
