package com.fenmeto.gui;

import com.fenmeto.Constants;
import com.fenmeto.update.UpdateDialog;
import com.fenmeto.util.UserDataUtil;

import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The application frame. It holds the main window and owns every dialog of the program.
 */
public class FenmeToGUI extends JFrame {

	private static final long serialVersionUID = -2206526470178452384L;

	/**
	 * Set only once the main window is built, so code run while the tabs are being built sees
	 * null here.
	 */
	public static FenmeToGUI fenmeToGUI;

	/** The main window. */
	public FenmeToMainWindow mainWindow;

	/**
	 * Instantiates a new FenmeToGUI.
	 */
	public FenmeToGUI() {
		super(Constants.TITLE);
		mainWindow = new FenmeToMainWindow();
		getContentPane().add(mainWindow);
		// The main window sees every key event first, which is what makes the global shortcuts
		// work on every tab.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(mainWindow);

		setSize(Constants.GUI_WIDTH, Constants.GUI_HEIGHT);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// showDialog returns 1 only for Yes.
				if (FenmeToTestPanel.showDialog(Constants.MSG_EXIT_CONFIRMATION) == 1) {
					mainWindow.saveSession();
					System.exit(0);
				}
			}
		});
	}

	/**
	 * Gets the main window.
	 *
	 * @return the main window
	 */
	public FenmeToMainWindow getMainWindow() {
		return mainWindow;
	}

	/**
	 * Builds and shows the frame, then returns; Startup closes the splash when it does. A due
	 * automatic update check opens once the frame is up.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FenmeToGUI gui = new FenmeToGUI();
				fenmeToGUI = gui;
				gui.setVisible(true);
			}
		});
		if (UserDataUtil.needCheck()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new UpdateDialog(true);
				}
			});
		}
	}
}
