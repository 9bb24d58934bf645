/*
 * A four-tab pane that builds its Study, Practice, Review and Settings panels around one shared
 * TestSettings and routes keyboard shortcuts to whichever panel's tab is selected. As a
 * KeyEventDispatcher, once registered with the focus manager it sees key events before the focused
 * component, and returning true stops their further dispatch. Tab switches go through
 * stateChanged, which saves the study session, resets the entered panel's view list and points
 * Enter at that panel's main button. Most shortcuts and every tab branch pick panels by tab index,
 * so the addTab order in the constructor is the contract they rely on.
 */
package com.fenmeto.gui;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.GoToDialog;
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

/**
 * The Class FenmeToMainWindow.
 */
public class FenmeToMainWindow extends JTabbedPane implements ChangeListener, KeyEventDispatcher {

	private static final long serialVersionUID = 830893221794297372L;
	
	/** The config service. */
	private final ConfigurationService configService; 
	
	/** The settings. */
	private final TestSettings settings; 
	
	/** The study panel. */
	public StudyPanel studyPanel; 
	
	/** The practice panel. */
	public PracticePanel practicePanel; 
	
	/** The settigns panel. */
	public SettingsPanel settignsPanel; 
	
	/** The review panel. */
	public ReviewPanel reviewPanel; 
	GoToDialog goToDialog;
	
	/**
	 * Instantiates a new FenmeToMainWindow.
	 */
	public FenmeToMainWindow() {
		
		setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		
		// All four panels receive this same settings object, so a change made through one panel's
		// reference is visible to the others.
		this.configService = ConfigurationServiceImpl.getInstance();
		this.settings = configService.getDefaultSettings();
		
		

		this.studyPanel = new StudyPanel(settings);
		Constants.flag=false;

		this.reviewPanel = new ReviewPanel(settings);
		this.practicePanel = new PracticePanel(settings);
		this.settignsPanel = new SettingsPanel(settings);

		// Insertion order fixes the indexes used throughout: 0 Study, 1 Practice, 2 Review, 3
		// Settings.
		addTab("Study", studyPanel);
		addTab("Practice", practicePanel);
		addTab("Review", reviewPanel);
		addTab("Settings", settignsPanel);
		
		this.setModel(new SingleSelectionModel());
		// The listener is added before the first selection so that selecting index 0 can run the
		// Study branch of stateChanged.
		this.addChangeListener(this);
		this.setSelectedIndex(0);
	}
	
	/**
	 * Dispatch key event.
	 *
	 * @param e the key event
	 * @return true, if successful
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		// The S, P, T and R checks test no event id, so they match both the press and the release
		// of the key.
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_S ) {
			setSelectedIndex(0);
			return true;
		}
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_P ) {
			setSelectedIndex(1);
			return true;
		}
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_T ) {
			// When the Settings tab is disabled the shortcut does nothing but is still consumed.
			if(isEnabledAt(3)) {
				setSelectedIndex(3);
			}
			
			return true;
		}
		
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_R ) {
			setSelectedIndex(2);
			return true;
		}
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_U && e.getID()==e.KEY_PRESSED) {
			// This always targets the study panel's menu list, whichever tab is showing.
			studyPanel.cbMenu.setSelectedIndex(3);
			return true;
		}
		
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_Y && e.getID()==e.KEY_PRESSED) {
			if(getSelectedIndex()==0) {			
				// Numeric indexes are positions in each panel's own view list, so reordering that
				// list's entries changes what these shortcuts pick.
				studyPanel.cbViewType.setSelectedIndex(3);
			}
			else  if(getSelectedIndex()==2) {
				reviewPanel.cbViewType.setSelectedIndex(2);
			}
			return true;
		}
		
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_ENTER && e.getID()==e.KEY_PRESSED) {
			if(getSelectedIndex()==0) {
				studyPanel.showAnswer();
			}
			
			
			return true;
		}
		if((e.isControlDown() || e.isMetaDown())  && e.isShiftDown() && e.getKeyCode()==KeyEvent.VK_L && e.getID()==e.KEY_PRESSED) {
			if(getSelectedIndex()==0) {			
				// Selecting by value instead of by index means that if a panel's list lacks this
				// entry, its selection stays unchanged.
				studyPanel.cbViewType.setSelectedItem(Constants.CLEAR_FLAGS);
			}
			else  if(getSelectedIndex()==1) {
				practicePanel.cbViewType.setSelectedItem(Constants.CLEAR_FLAGS);
			}
			else  if(getSelectedIndex()==2) {
				reviewPanel.cbViewType.setSelectedItem(Constants.CLEAR_FLAGS);
			}
			return true;
		}
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_F && e.getID()==e.KEY_PRESSED) {
			if(getSelectedIndex()==0) {			
				studyPanel.cbViewType.setSelectedItem(Constants.VIEW_TYPE_GOTO);
			}
			else  if(getSelectedIndex()==1) {
				practicePanel.cbViewType.setSelectedItem(Constants.VIEW_TYPE_GOTO);
			}
			else  if(getSelectedIndex()==2) {
				reviewPanel.cbViewType.setSelectedItem(Constants.VIEW_TYPE_GOTO);
			}
			return true;
		}
		
		
		
		// Prints the key code of each event that none of the shortcuts above consumed.
		System.out.println(e.getKeyCode());
		// There is no return here, so the same event goes on to the Alt block below, which
		// consumes it.
		if(getSelectedIndex()==3 && e.getKeyCode()==KeyEvent.VK_ALT &&  e.isAltDown() ) {
			// Each check reads the current focus owner and asks for the next button in the cycle
			// Start, Deselect, Remember, Default, then back to Start.
			if(settignsPanel.btnStart.isFocusOwner()) settignsPanel.btnDeselect.requestFocus();
			if(settignsPanel.btnDeselect.isFocusOwner()) settignsPanel.btnRemember.requestFocus();
			if(settignsPanel.btnRemember.isFocusOwner()) settignsPanel.btnDefault.requestFocus();
			if(settignsPanel.btnDefault.isFocusOwner()) settignsPanel.btnStart.requestFocus();
		}
		// While Alt is held the note button reads "Clear Note"; releasing it refreshes the panel
		if(e.getKeyCode()==KeyEvent.VK_ALT && !OsUtil.isWindows()||(e.getKeyCode()==KeyEvent.VK_ALT)) {
			
			// Only the Study and Review tabs take part; on other tabs the Alt event is still
			// consumed.
			if(e.getID()==e.KEY_PRESSED ) {
				
				if(getSelectedIndex()==0){
					if(studyPanel.btnNote.getText().equals("Show Note"))
						studyPanel.btnNote.setText("Clear Note");
				} else if(getSelectedIndex()==2){
					if(reviewPanel.btnNote.getText().equals("Show Note"))
						reviewPanel.btnNote.setText("Clear Note");
				}
			} else if(e.getID()==e.KEY_RELEASED ) {
				if(getSelectedIndex()==0){
					if(studyPanel.btnNote.getText().equals("Clear Note"))
						studyPanel.updateUI();
				} else if(getSelectedIndex()==2){
					if(reviewPanel.btnNote.getText().equals("Clear Note"))
						reviewPanel.updateUI();
				}
			}
			
			return true;
		}
		
		// On Windows, Alt or Meta with F4 saves the study session only when the Study tab is
		// showing, then ends the JVM, so nothing after this line runs for that event.
		if(OsUtil.isWindows() && (e.isAltDown() ||e.isMetaDown()) && e.getKeyCode()==KeyEvent.VK_F4 ) {
			if(getSelectedIndex()==0) saveSession();
			System.exit(0);
		}
		
	
		
		// Ctrl or Meta with Right and Left move through questions on whichever of the first three
		// tabs is showing, each panel with its own argument.
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_RIGHT && e.getID()==e.KEY_PRESSED) {
			if(getSelectedIndex()==0) {
				studyPanel.nextButtonCliecked(false);
			} else if(getSelectedIndex()==1) {			
				practicePanel.nextQuestion(PracticePanel.WITH_ANSWER);
			} else if(getSelectedIndex()==2) {
				reviewPanel.nextButtonCliecked(true);
			}
			return true;
		}
		
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_LEFT && e.getID()==e.KEY_PRESSED) {
			if(getSelectedIndex()==0) {
				studyPanel.previousButtonClicked(false);
			} else if(getSelectedIndex()==1) {			
				practicePanel.previousQuestion(PracticePanel.WITH_ANSWER);
			} else if(getSelectedIndex()==2) {
				reviewPanel.previousButtonClicked(true);
			}
			return true;
		}
		
		if((e.isControlDown() || e.isMetaDown()) && e.getKeyCode()==KeyEvent.VK_E && e.getID()==e.KEY_PRESSED) {
			if(getSelectedIndex()==0) {			
				// The study and review lists are addressed at different positions, 5 and 4.
				studyPanel.cbViewType.setSelectedIndex(5);
			} else if(getSelectedIndex()==2) {
				reviewPanel.cbViewType.setSelectedIndex(4);
			}
			
			return true;
		} 
		
		// Rotation covers only Study and Practice; on Review or Settings the key is consumed with
		// no effect.
		if((e.isControlDown() || e.isMetaDown()) && e.getKeyCode()==KeyEvent.VK_I && e.getID()==e.KEY_PRESSED) {
			if(getSelectedIndex()==0) {
				studyPanel.rotateChoices();
			} else if(getSelectedIndex()==1) {
				practicePanel.rotateChoices();
			}
			
			return true;
		}
		
		// F1 needs no modifier, while Ctrl or Meta with slash does the same; both open the file
		// named by the "help" property.
		if((e.getKeyCode()==KeyEvent.VK_F1 || ((e.isControlDown() || e.isMetaDown()) && e.getKeyCode()==KeyEvent.VK_SLASH)) && e.getID()==e.KEY_PRESSED) {
			BrowserUtil.openFile(PropertiesUtil.getProperty("help"));
			return true;
		}		
		
		if((e.isControlDown() || e.isMetaDown())  && e.getKeyCode()==KeyEvent.VK_K && e.getID()==e.KEY_PRESSED) {
			// The shortcuts window is built later on the event thread, after this dispatch has
			// returned.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new  ViewShortcutsPanel();
				}
			});
			return true;
		}
		
		
		// Unmatched events go on to normal dispatch to the focused component.
		return false;
	}
	
	/**
	 * Gets the settigns panel.
	 *
	 * @return the settigns panel
	 */
	public SettingsPanel getSettignsPanel() {
		return settignsPanel;
	}
	
	/**
	 * Save session.
	 */
	public void saveSession() {
		studyPanel.saveSession();
	}
	
	/**
	 * Select practice mode.
	 */
	public void selectPracticeMode() {
		this.setSelectedIndex(1);
	}
	
	/**
	 * Sets the settings enabled.
	 *
	 * @param enabled the new settings enabled
	 */
	public void setSettingsEnabled(boolean enabled) {
		// This changes the same enabled flag that the Ctrl+T shortcut checks before switching to
		// Settings.
		this.setEnabledAt(3, enabled);
	}
	
	/**
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		
		// Both panels are refreshed on every tab change, including changes into Practice and
		// Settings.
		studyPanel.updateUI();
		reviewPanel.updateUI();
		System.out.println("getSelectedIndex()" + getSelectedIndex());
		// This runs on every tab switch, before the tab-specific setup. An exception here is not
		// caught and skips that setup, while the later studyPanel.saveSession calls are caught and
		// only printed. The constructor's first selection, before the frame holds this pane, keeps
		// the session saved at the last exit.
		if (getRootPane() != null) saveSession();
		if(this.getSelectedIndex() == 0) {
			this.setEnabledAt(3, true);
			// Entering a tab resets its view list to the first entry, so the previous view type is
			// not kept across tab switches.
			studyPanel.cbViewType.setSelectedIndex(0);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					// Deferred so the default button is set after the current change event
					// finishes; Enter in this window then presses the study panel's Next button.
					FenmeToMainWindow.this.getRootPane().setDefaultButton(studyPanel.btnNext);
				}
			});
		} else  if(this.getSelectedIndex() == 1) {
			practicePanel.cbViewType.setSelectedIndex(0);
			try {
				studyPanel.saveSession();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
			if(OsUtil.isWindows()) this.setEnabledAt(3, true);
			else this.setEnabledAt(3, true);
			
			// Each time the Practice tab is selected, newExam is called again.
			practicePanel.newExam();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					FenmeToMainWindow.this.getRootPane().setDefaultButton(practicePanel.btnNext);
				}
			});
		} else  if(this.getSelectedIndex() == 2) {
			reviewPanel.cbViewType.setSelectedIndex(0);
			try {
				studyPanel.saveSession();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			this.setEnabledAt(3, true);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					FenmeToMainWindow.this.getRootPane().setDefaultButton(reviewPanel.btnNext);
				}
			});
		}  else  if(this.getSelectedIndex() == 3) {
			try {
				studyPanel.saveSession();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Entering Settings calls clearSelection on its panel, and Enter then presses its
			// Start button.
			this.settignsPanel.clearSelection();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					FenmeToMainWindow.this.getRootPane().setDefaultButton(settignsPanel.btnStart);
				}
			});
		}
	}
}
