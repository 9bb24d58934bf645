/*
 * Acts as the main window: a tabbed pane with Study, Practice, Review and Settings panels, all
 * built from one TestSettings object taken from the configuration service. The tab positions 0 to
 * 3 are hard-coded throughout, so they must match the addTab order. The class listens to its own
 * selection changes; each switch saves the study session and starts or stops the practice panel,
 * so leaving Study never loses progress. As a key dispatcher it maps Ctrl or Cmd shortcuts either
 * to tab switches or to actions on the panel of the current tab.
 */
package com.fenmeto.gui;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.SingleSelectionModel;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.ConfigurationService;
import com.fenmeto.service.ConfigurationServiceImpl;
import com.fenmeto.util.BrowserUtil;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.PropertiesUtil;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FenmeToMainWindow extends JTabbedPane implements ChangeListener, KeyEventDispatcher {

	private static final long serialVersionUID = 830893221794297372L;

	private final ConfigurationService configService;
	private final TestSettings settings;
	/**
	 * Package-private so other classes in the gui package can reach the panels directly.
	 */
	StudyPanel studyPanel;
	PracticePanel practicePanel;
	SettingsPanel settignsPanel;
	ReviewPanel reviewPanel;

	public FenmeToMainWindow() {
		
		setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		
		configService = ConfigurationServiceImpl.getInstance();
		settings = configService.getDefaultSettings();
		
		// Every panel receives the same settings instance, so a change made through one panel is
		// seen by the others.
		studyPanel = new StudyPanel(settings);
		reviewPanel = new ReviewPanel(settings);
		practicePanel = new PracticePanel(settings);
		settignsPanel = new SettingsPanel(settings);
		
		// Adding the tabs in this order fixes the indexes 0 = Study, 1 = Practice, 2 = Review, 3 =
		// Settings, which stateChanged and dispatchKeyEvent depend on.
		addTab("Study", studyPanel);
		addTab("Practice", practicePanel);
		addTab("Review", reviewPanel);
		addTab("Settings", settignsPanel);
		setModel(new SingleSelectionModel());
		// The listener is added only after the tabs exist, so the first addTab, which selects tab
		// 0, does not run stateChanged while the panels are still being set up.
		addChangeListener(this);
		setSelectedIndex(0);
	}
	
	/**
	 * Returning true consumes the event and stops further dispatch, while false lets it go on
	 * normally. The first four tab shortcuts do not check KEY_PRESSED, so they match and consume
	 * the press, typed and release events alike.
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_S) {
			setSelectedIndex(0);
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_P) {
			setSelectedIndex(1);
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_T) {
			// Ctrl+T is consumed even when the Settings tab is disabled; in that case it does
			// nothing.
			if (isEnabledAt(3)) {
				setSelectedIndex(3);
			}
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_R) {
			setSelectedIndex(2);
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_U && e.getID() == KeyEvent.KEY_PRESSED) {
			// Updates always go through the study panel, whatever tab is open.
			studyPanel.processMenu(Constants.MENU_UPDATES);
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_Y && e.getID() == KeyEvent.KEY_PRESSED) {
			if (getSelectedIndex() == 0) {
				studyPanel.showSummary();
			} else if (getSelectedIndex() == 2) {
				reviewPanel.showSummary();
			}
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_ENTER && e.getID() == KeyEvent.KEY_PRESSED) {
			if (getSelectedIndex() == 0) {
				studyPanel.showAnswer();
			}
			return true;
		}
		// On Windows, Alt or Meta with F4 saves the session only when the Study tab is open, then
		// ends the process without returning.
		if (OsUtil.isWindows() && 
				(e.isAltDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_F4) {
			if (getSelectedIndex() == 0) {
				saveSession();
			} 
			System.exit(0);
		}
		if ((e.isControlDown() || e.isMetaDown()) &&
				e.getKeyCode() == KeyEvent.VK_RIGHT && e.getID() == KeyEvent.KEY_PRESSED) {
			if (getSelectedIndex() == 0) {
				studyPanel.nextButtonCliecked(false);
			} else if (getSelectedIndex() == 1) {
				practicePanel.nextQuestion(false);
			} else if (getSelectedIndex() == 2) {
				reviewPanel.nextButtonCliecked(true);
			}
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) &&
				e.getKeyCode() == KeyEvent.VK_LEFT && e.getID() == KeyEvent.KEY_PRESSED) {
			if (getSelectedIndex() == 0) {
				studyPanel.previousButtonCliked(false);
			} else if (getSelectedIndex() == 1) {
				practicePanel.previousQuestion(false);
			} else if (getSelectedIndex() == 2) {
				reviewPanel.previousButtonCliked(true);
			}
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_E && e.getID() == KeyEvent.KEY_PRESSED) {
			if (getSelectedIndex() == 0) {
				studyPanel.showAllNotes();
			} else if (getSelectedIndex() == 2) {
				reviewPanel.showAllNotes();
			}
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_I && e.getID() == KeyEvent.KEY_PRESSED) {
			if (getSelectedIndex() == 0) {
				studyPanel.rotateChoices();
			} else if (getSelectedIndex() == 1) {
				practicePanel.rotateChoices();
			}
			return true;
		}
		// Because && binds tighter than ||, F1 alone matches here, and so does Ctrl/Cmd with
		// slash; both open the help file named in the properties.
		if ((e.getKeyCode() == KeyEvent.VK_F1 || (e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_SLASH) && e.getID() == KeyEvent.KEY_PRESSED) {
			BrowserUtil.openFile(PropertiesUtil.getProperty("help"));
			return true;
		}
		if ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode() == KeyEvent.VK_K && e.getID() == KeyEvent.KEY_PRESSED) {
			// The shortcuts panel is created later on the event thread, and this branch does not
			// return true, so the key event still goes on to the normal dispatch.
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							new ViewShortcutsPanel();
						}
					}									
			);
		}
		return false;
	}
	
	public SettingsPanel getSettignsPanel() {
		return settignsPanel;
	}
	
	/**
	 * Only the study panel has session state to save.
	 */
	public void saveSession() {
		studyPanel.saveSession();
	}
	
	public void selectPracticeMode() {
		setSelectedIndex(1);
	}
	
	/**
	 * Index 3 is the Settings tab.
	 */
	public void setSettingsEnabled(boolean enabled) {
		setEnabledAt(3, enabled);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (getSelectedIndex() == 0) {
			practicePanel.initOrStop();
			setEnabledAt(3, true);
			studyPanel.initOrStop();
		} else if (getSelectedIndex() == 1) {
			// A failure while saving is only printed, so the tab switch still completes and the
			// practice exam still starts.
			try {
				studyPanel.saveSession();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (OsUtil.isWindows()) {
				setEnabledAt(3, true);
			} else {
				setEnabledAt(3, true);
			}
			practicePanel.newExam();
		} else if (getSelectedIndex() == 2) {
			practicePanel.initOrStop();
			try {
				studyPanel.saveSession();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (getSelectedIndex() == 3) {
			practicePanel.initOrStop();
			try {
				studyPanel.saveSession();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Selection in the settings panel is reset each time the tab is opened.
			settignsPanel.clearSelection();
		}
	}
}
