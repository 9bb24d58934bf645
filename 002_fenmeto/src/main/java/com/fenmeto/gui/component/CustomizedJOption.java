/*
 * Shows a modal Yes/No confirmation built on JOptionPane with "No" as the initial choice, and
 * reports the answer as JOptionPane.YES_OPTION or NO_OPTION. The button order depends on the
 * platform: No then Yes on Windows, Yes then No elsewhere. Both variants pull the two buttons out
 * of the pane's children and wrap each button's first focus listener. The wrappers record, in a
 * shared one-element array, which button last gained focus. After the dialog closes, the method
 * combines the pane's value with that record. main just runs the fixed-message variant, and
 * diagnostic lines go to standard output.
 */
package com.fenmeto.gui.component;

import com.fenmeto.util.OsUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

class CustomizedJOption {

	public static void main(String[] args) {
		showDialog();
	}

	/**
	 * The call blocks until the dialog closes; closing the window without a choice leaves a null
	 * value, which maps to NO_OPTION.
	 */
	public static int showDialog() {
		 String [] options = {"No","Yes"};
		if (!OsUtil.isWindows()) {
			options = new String[]{"Yes","No"};
		}
		final JOptionPane pane = new JOptionPane(
				"End current practice session?  This cannot be undone. Continue?",
				JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION,
				new ImageIcon("." + File.separator + "images" + File.separator
						+ "logo.png"), options, "No");

		// The button row is picked by a fixed child index of the pane: 3 on Windows, 1 elsewhere.
		Component[] cs = pane.getComponents();
		System.out.println(cs.length);
		if (OsUtil.isWindows()) {
			cs = ((Container) cs[3]).getComponents();
		} else {
			cs = ((Container) cs[1]).getComponents();
		}
		JButton yesButtonTemp = null;
		JButton noButtonTemp = null;

		System.out.println("Length = " + cs.length);

		// Buttons are matched by their text, ignoring case; any child that is not a JButton is
		// skipped.
		for (Component c : cs) {
			System.out.println(c);
			if (c instanceof JButton) {
				JButton t = (JButton) c;
				if ("No".equalsIgnoreCase(t.getText())) {
					noButtonTemp = t;
				} else if ("Yes".equalsIgnoreCase(t.getText())) {
					yesButtonTemp = t;
				}
			}
		}
		// A one-element array lets the anonymous listeners change a value this method reads after
		// the dialog closes. It starts at "No" to match the initial option.
		final String[] lastSelectButton = new String[] { "No" };
		final JButton yesButton = yesButtonTemp;
		final JButton noButton = noButtonTemp;
		// Each button's first registered focus listener is removed and then called from inside its
		// wrapper, so the button keeps its usual focus behaviour while the wrapper records state.
		final FocusListener yesFocus = yesButton.getFocusListeners()[0];
		final FocusListener noFocus = noButton.getFocusListeners()[0];
		yesButton.removeFocusListener(yesFocus);
		yesButton.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				yesFocus.focusLost(e);
			}

			public void focusGained(FocusEvent e) {
				yesFocus.focusGained(e);
				lastSelectButton[0] = "Yes";
			}
		});
		noButton.removeFocusListener(noFocus);
		// The No wrapper writes "No" on both gaining and losing focus, so the record reads "Yes"
		// only while the last focus change was Yes gaining focus.
		noButton.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				noFocus.focusLost(e);
				lastSelectButton[0] = "No";
			}

			public void focusGained(FocusEvent e) {
				noFocus.focusGained(e);
				lastSelectButton[0] = "No";
			}
		});

		JDialog dialog = pane.createDialog(null, "Confirmation");
		dialog.setVisible(true);
		dialog.dispose();

		System.out.println(noButton.isFocusOwner());
		System.out.println(yesButton.isFocusOwner());
		String selectedValue = "No";
		try {
			// The cast throws if the value is not a String, for example an Integer, and the catch
			// turns that into NO_OPTION.
			selectedValue = (String) pane.getValue();
		} catch (Exception e) {
			return JOptionPane.NO_OPTION;
		}
		final String selectedButton = lastSelectButton[0];
		System.out.println("Selected value = " + selectedValue);
		System.out.println("Selected button = " + selectedButton);
		// Decision order: a null value gives No, and a "Yes" value gives Yes. Otherwise Yes is
		// still returned if Yes was the last button to gain focus. For example, a value of "No"
		// with a record of "Yes" returns YES_OPTION. Every other case gives No.
		if (null == selectedValue) {
			return JOptionPane.NO_OPTION;
		} else if ("yes".equalsIgnoreCase(selectedValue)) {
			return JOptionPane.YES_OPTION;
		} else if ("yes".equalsIgnoreCase(selectedButton)) {
			return JOptionPane.YES_OPTION;
		} else {
			return JOptionPane.NO_OPTION;
		}
	}

	/**
	 * Same dialog with caller-supplied message text. A pane value that is not a String counts as
	 * No.
	 */
	public static int showDialog(String title) {
		 // The parameter becomes the message body; the window title stays "Confirmation".
		 String [] options = {"No","Yes"};
		if (!OsUtil.isWindows()) {
			options = new String[]{"Yes","No"};
		}
		final JOptionPane pane = new JOptionPane(
			title,
			JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION,
				new ImageIcon("." + File.separator + "images" + File.separator
						+ "logo.png"), options, "No");


		Component[] cs = pane.getComponents();
		if (OsUtil.isWindows()) {
			cs = ((Container) cs[3]).getComponents();
		} else {
			cs = ((Container) cs[1]).getComponents();
		}
		JButton yesButtonTemp = null;
		JButton noButtonTemp = null;

		System.out.println("Length = " + cs.length);

		for (Component c : cs) {
			System.out.println(c);
			if (c instanceof JButton) {
				JButton t = (JButton) c;
				if ("No".equalsIgnoreCase(t.getText())) {
					noButtonTemp = t;
				} else if ("Yes".equalsIgnoreCase(t.getText())) {
					yesButtonTemp = t;
				}
			}
		}
		final String[] lastSelectButton = new String[] { "No" };
		final JButton yesButton = yesButtonTemp;
		final JButton noButton = noButtonTemp;
		final FocusListener yesFocus = yesButton.getFocusListeners()[0];
		final FocusListener noFocus = noButton.getFocusListeners()[0];
		yesButton.removeFocusListener(yesFocus);
		yesButton.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				System.out.println("Yes lost focus..");
				yesFocus.focusLost(e);
			}

			public void focusGained(FocusEvent e) {
				System.out.println("Yes get focus..");
				yesFocus.focusGained(e);
				lastSelectButton[0] = "Yes";
			}
		});
		noButton.removeFocusListener(noFocus);
		noButton.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				System.out.println("no lost focus..");
				noFocus.focusLost(e);
				lastSelectButton[0] = "No";
			}

			public void focusGained(FocusEvent e) {
				System.out.println("no get focus..");
				noFocus.focusGained(e);
				lastSelectButton[0] = "No";
			}
		});

		JDialog dialog = pane.createDialog(null, "Confirmation");
		dialog.setVisible(true);
		dialog.dispose();

		System.out.println(noButton.isFocusOwner());
		System.out.println(yesButton.isFocusOwner());
		// The type is tested before casting, unlike the first variant, which catches the failed
		// cast instead.
		String selectedValue = pane.getValue() instanceof String ? (String) pane.getValue() : null;
		final String selectedButton = lastSelectButton[0];
		System.out.println("Selected value = " + selectedValue);
		System.out.println("Selected button = " + selectedButton);
		if (null == selectedValue) {
			return JOptionPane.NO_OPTION;
		} else if ("yes".equalsIgnoreCase(selectedValue)) {
			return JOptionPane.YES_OPTION;
		} else if ("yes".equalsIgnoreCase(selectedButton)) {
			return JOptionPane.YES_OPTION;
		} else {
			return JOptionPane.NO_OPTION;
		}
	}
}
