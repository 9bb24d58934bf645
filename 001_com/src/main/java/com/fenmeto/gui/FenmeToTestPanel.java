/*
 * Drives the shared question navigation and view switching of a practice screen on top of a
 * DataService that each subclass supplies. changeViewType dispatches the view combo's selection:
 * action entries run and then return the combo and the service to View All through backToViewAll,
 * while view entries save the service state, switch its view type and fetch a record, restoring
 * the saved state behind a warning dialog when the view is empty. nextQuestion, previousQuestion
 * and goTo move between records, and displayQuestion and updateTips then refresh the question
 * panel, the flag and graphic buttons and the remaining-count label before Next and Previous are
 * re-enabled. initUI must run first, since it creates the combos, buttons and labels that these
 * methods and the subclass init hooks use. showDialog is a static modal Yes/No confirmation that
 * reads its answer from key presses, the pane value and the last focused button.
 */
package com.fenmeto.gui;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.AboutDialog;
import com.fenmeto.gui.component.GoToDialog;
import com.fenmeto.gui.component.GraphicDialog;
import com.fenmeto.gui.component.MsgBoxDialog;
import com.fenmeto.gui.component.NotesDialog;
import com.fenmeto.gui.component.QuestionPanel;
import com.fenmeto.gui.component.RendererGenerator;
import com.fenmeto.gui.component.SummaryDialog;
import com.fenmeto.model.Record;
import com.fenmeto.model.userdata.Session;
import com.fenmeto.service.DataService;
import com.fenmeto.update.UpdateDialog;
import com.fenmeto.util.BrowserUtil;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.PropertiesUtil;
import com.fenmeto.util.UserDataUtil;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Abstract test panel
 *
 */
public abstract class FenmeToTestPanel extends LayoutPanel implements ChangeListener {

	private static final long serialVersionUID = 3923240880096193102L;
	// header panel items
	JComboBox cbModuleType;
	/**
	 * View combo, filled by initUI from one of two Constants lists; every reset in this class
	 * selects index 0 and pairs it with the View All label, so index 0 must stay View All.
	 */
	JComboBox cbViewType;
	/**
	 * Menu combo handled by processMenu, which selects index 0 again after each entry it
	 * recognises.
	 */
	JComboBox cbMenu;
	/**
	 * Its enabled state is recomputed after each move from the service's isLast and isFirst, or
	 * from the index in goTo.
	 */
	public JButton btnNext;
	JButton btnGraphic;
	/**
	 * The button text is the flag state this class reads: changeFlag decides which way to toggle
	 * from it, and displayQuestion sets it from the record's flagged value.
	 */
	JButton btnFlag;
	JButton btnPrevious;

	// body panel items
	JLabel lblTips;
	/**
	 * Shows the current record id; updateTips rewrites it after each display.
	 */
	JTextField txGoTo;

	QuestionPanel questionPanel;

	/**
	 * Label of the view the data service is set to; changeViewType compares the combo selection
	 * with it so reselecting the current view does nothing.
	 */
	String currentViewType = "View All";

	/**
	 * Guards the end-of-pool warning in nextQuestion: it is false only while that modal dialog is
	 * open, so a call that arrives during the dialog does not open a second one.
	 */
	Boolean haveNext = Boolean.TRUE;
	/**
	 * Same guard for the start-of-pool warning in previousQuestion.
	 */
	Boolean havePrevious = Boolean.TRUE;

	/**
	 * Gives the anonymous Runnable in changeViewType this panel to pass to the GoToDialog as its
	 * owner.
	 */
	FenmeToTestPanel thisPanel = this;

	/**
	 * Rebuilt on each Go To Question selection; any previous dialog is disposed first.
	 */
	GoToDialog goToDialog;

	/** How to handle flag of questions. */
	protected void changeFlag() {
		// Any other button text leaves the flag unchanged, so the label must be exactly one of
		// these two strings.
		if (btnFlag.getText().equals("Apply Flag")) {
			getDataService().setFlag(true);
			btnFlag.setText("Clear Flag");
		} else if (btnFlag.getText().equals("Clear Flag")) {
			getDataService().setFlag(false);
			btnFlag.setText("Apply Flag");
		}
	}

	/** Logs the source of a state change. */
	public void stateChanged(ChangeEvent e) {
		System.out.println(e.getSource() + "================");
	}

	/** Change view type. */
	@SuppressWarnings("unchecked")
  protected void changeViewType() {
		// Closes the list before any dialog opened by the chosen entry appears.
		cbViewType.hidePopup();
		String selectedItem = cbViewType.getSelectedItem().toString();
		System.out.println("SELECCTEd=" + selectedItem);

		// The shortcuts panel is created later on the event thread, so this method returns to View
		// All before it appears.
		if (selectedItem.equals("View Shortcuts")) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					new ViewShortcutsPanel();
				}
			});
			// Action items are not views. Afterwards the combo and the data service return to
			// View All.
			backToViewAll();
			return;
		}
		if (selectedItem.equals("Clear All Flags")) {
			// The current id is the fallback target; it is replaced by 1 if the service has record
			// 1 and then by 0 if it has record 0, so 0 wins over 1 and the current id is kept only
			// when neither exists.
			int curRec = getDataService().getCurrentRecordId();
			clearAllFlags();
			btnFlag.requestFocus();
			getDataService().setViewType("View All");
			currentViewType = "View All";
			cbViewType.setSelectedIndex(0);
			if (getDataService().getRecord(1) != null)
				curRec = 1;
			if (getDataService().getRecord(0) != null)
				curRec = 0;

			getDataService().setCurrentRecordId(curRec);
			// The module combo follows the current record only while it is shown.
			if (cbModuleType.isVisible())
				cbModuleType.setSelectedItem(getDataService().getCurrentRecord().getModuleType());
			goTo(curRec, false, false);
			updateTips();
			return;
		} else if (selectedItem.equals("Clear All Notes")) {
			try {
				// trigger the clear-notes keyboard shortcut
				Robot rob = new Robot();
				// Robot sends the keystrokes to whatever has focus: Meta+Shift+O on macOS and
				// Ctrl+Shift+O elsewhere, where no key carries Meta. The clear-notes shortcut must
				// be bound to exactly these keys.
				if (!OsUtil.isMac()) {
					rob.keyPress(KeyEvent.VK_CONTROL);
					rob.keyPress(KeyEvent.VK_SHIFT);
					rob.keyPress(KeyEvent.VK_O);
					rob.keyRelease(KeyEvent.VK_CONTROL);
					rob.keyRelease(KeyEvent.VK_SHIFT);
					rob.keyRelease(KeyEvent.VK_O);

				} else {
					rob.keyPress(KeyEvent.VK_META);
					rob.keyPress(KeyEvent.VK_SHIFT);
					rob.keyPress(KeyEvent.VK_O);
					rob.keyRelease(KeyEvent.VK_META);
					rob.keyRelease(KeyEvent.VK_SHIFT);
					rob.keyRelease(KeyEvent.VK_O);
				}
				backToViewAll();
				return;
			} catch (AWTException ex) {
				// When no Robot can be created the failure is logged and the method goes on to the
				// checks below.
				Logger.getLogger(FenmeToTestPanel.class.getName()).log(Level.SEVERE, null, ex);
			}

		}
		// Returning early keeps the same view from being reloaded; Reword Questions is exempt so
		// it can be applied again and again.
		if (currentViewType.equals(selectedItem) && !selectedItem.equals("Reword Questions")) {
			return;
		}
		// Reword Questions is no view: the view shown stays the current one.
		if (selectedItem.equals("Reword Questions")) {
			questionPanel.alternativeQuestion();
			return;
		}
		// Set before the branches below; the action branches among them put it back to View All.
		currentViewType = selectedItem;

		if (selectedItem.equals("Go To Question")) {

			// The dialog is created later on the event thread with an empty field, while the combo
			// and the service switch to View All now, after the service state is saved.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (goToDialog != null) {
						goToDialog.dispose();
					}
					goToDialog = null;
					if (goToDialog == null) {
						goToDialog = new GoToDialog(thisPanel);
					}
					goToDialog.setGotoField("");
					goToDialog.setVisible(true);
				}
			});
			currentViewType = "View All";
			cbViewType.setSelectedIndex(0);
			getDataService().saveState();
			getDataService().setViewType(currentViewType);
			return;
		}
		if (selectedItem.equals("Reset All")) {
			// showDialog returns 1 only for Yes, so only that answer runs initOrStop; either
			// answer ends with the combo on View All.
			int i = showDialog("Reset cannot be undone! Would you like to continue?");
			System.out.println("int i" + i);
			if (i == 1) {
				initOrStop();
			}
			backToViewAll();
			return;
		}

		if (selectedItem.equals("Resume Session")) {
			try {
				// Resume moves to the session's last record id only when it differs from the
				// current id; the fromResume flag lets a StudyPanel set its module and makes the
				// record's id the service's current id.
				Session session = UserDataUtil.getSession();
				cbViewType.setSelectedIndex(0);
				currentViewType = "View All";
				getDataService().setViewType(currentViewType);
				if (session != null) {
					System.out.println("============== getLastRecordId = " + session.getLastRecordId());

					System.out.println("Current=" + getDataService().getCurrentRecordId() + ",Session Last=" + session.getLastRecordId());
					if (session.getLastRecordId() != getDataService().getCurrentRecordId()) {
						goTo(session.getLastRecordId(), false, true);
					}
				} else {
					System.out.println("============== getLastRecordId = session is null");
				}
			} catch (Exception e) {
			  // Any failure while reading the session or jumping leaves the combo on View All and
			  // prints the message.
			  cbViewType.setSelectedIndex(0);
				System.out.println(e.getMessage());
			}
			return;
		}
		if (selectedItem.equals("Rotate Choices")) {
			rotateChoices();
			backToViewAll();
			return;
		}
		if (selectedItem.equals("View Summary")) {
			// show summary dialog.
			new SummaryDialog(getDataService(), cbModuleType.getSelectedItem().toString().trim());
			backToViewAll();
			return;
		}
		if (selectedItem.equals("View All Notes")) {
			showAllNotes();
			backToViewAll();
			return;
		}

		boolean isFinished = false;//practice not complete
		boolean withAnswer = false;
		// View Correct and View Incorrect need a submitted practice exam, read from the static
		// PracticePanel.TEST_STATUS; before submission a message box shows and everything returns
		// to View All.
		if (selectedItem.equals("View Correct")) {
			if (!PracticePanel.TEST_STATUS) {
				isFinished = true;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						new MsgBoxDialog("Please submit practice exam to view marked answers!");
					}
				});
				currentViewType = "View All";
				getDataService().setViewType(currentViewType);
				cbViewType.setSelectedIndex(0);
				return;
			} else {
				withAnswer = true;
				// Answers are turned on both for PracticePanel through its static flag and for
				// displayQuestion through withAnswer.
				PracticePanel.WITH_ANSWER = true;
				currentViewType = "View Correct";

			}

		}

		if (selectedItem.equals("View Incorrect")) {
			if (!PracticePanel.TEST_STATUS) {
				isFinished = true;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						new MsgBoxDialog("Please submit practice exam to view marked answers!");
					}
				});
				currentViewType = "View All";
				getDataService().setViewType(currentViewType);
				cbViewType.setSelectedIndex(0);
				return;
			} else {
				withAnswer = true;
				currentViewType = "View Incorrect";
				PracticePanel.WITH_ANSWER = true;
			}

		}

		Record record = null;
		if (!isFinished) {
			// The state is saved before the view type is set, so an empty view restores the
			// previous one; the next record then comes from the new view.
			getDataService().saveState();
			getDataService().setViewType(selectedItem);
			// A null record here means the new view has nothing to show, which leads to the
			// warning dialog and the restore below.
			record = getDataService().getNextRecord();
		}
		if (record == null) {
			// The text after the first space names the view in the message, so an entry "View X"
			// gives "There are no x questions to display."; each view entry reaching this point
			// must contain a space, or substring receives -1 and throws.
			String type = selectedItem.substring(selectedItem.indexOf(" "));

			System.out.println("Test for me start");

			// The message panel stacks the alert label over a strip painted with the line image;
			// its GridLayout is replaced by a vertical BoxLayout below.
			JPanel panel = new JPanel(new GridLayout(3, 2));
			JLabel lb = new JLabel();
			lb.setIcon(new ImageIcon("." + File.separator + "images" + File.separator + "alert.png"));

			if (isFinished) {
				lb.setText("Please submit practice exam to view marked answers!");
			} else if (currentViewType.equals("View Incorrect")) {
				lb.setText("There are no incorrectly marked questions to display.");
			} else if (currentViewType.equals("View Correct")) {
				lb.setText("There are no correctly marked questions to display.");
			} else {
				lb.setText("There are no " + type.toLowerCase().trim() + " questions to display.");
			}
			panel.add(lb);

			JPanel linePanel = new JPanel() {

				@Override
				public void paintComponent(Graphics g) {
					super.paintComponent(g);

					Image image = null;
					if (OsUtil.isWindows()) {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
					} else {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
					}
					// Until the image has loaded its size reads -1 and nothing is drawn; passing
					// the panel as observer makes it repaint once loading finishes.
					int iw = image.getWidth(this);
					int ih = image.getHeight(this);
					if (iw > 0 && ih > 0) {
						// Tiles the image across the width in steps of its own width at the bottom
						// two pixel rows; a 10-pixel-wide image on a 35-pixel panel is drawn at x
						// = 0, 10, 20 and 30.
						for (int x = 0; x < getWidth(); x += iw) {
							g.drawImage(image, x, getHeight() - 1, iw, ih, this);
							g.drawImage(image, x, getHeight() - 2, iw, ih, this);
						}
					}

				}
			};

			panel.add(linePanel);

			JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
			separator.setBackground(new Color(212, 220, 220));

			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

			System.out.println("Test for me mid");

			final JOptionPane pane = new JOptionPane() {

				@Override
				public void paintComponent(Graphics g) {
					// Draws three light grey lines along the bottom edge, then tiles the line
					// image higher up: 60 pixels from the bottom with its height cut by 2 on
					// Windows, 64 pixels with full height elsewhere.
					Graphics2D g2d = (Graphics2D) g;
					g2d.setColor(Color.LIGHT_GRAY);
					g2d.draw(new Line2D.Double(0, getHeight() - 1, getWidth(), getHeight() - 1));
					g2d.draw(new Line2D.Double(0, getHeight() - 2, getWidth(), getHeight() - 2));
					g2d.draw(new Line2D.Double(0, getHeight() - 3, getWidth(), getHeight() - 3));

					Image image = null;
					if (OsUtil.isWindows()) {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
					} else {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
					}
					int iw = image.getWidth(this);
					int ih = image.getHeight(this);
					if (iw > 0 && ih > 0) {
						for (int x = 0; x < getWidth(); x += iw) {
							if (OsUtil.isWindows()) {
								g.drawImage(image, x, getHeight() - 60, iw, ih - 2, this);
							} else {
								g.drawImage(image, x, getHeight() - 64, iw, ih, this);
							}
						}
					}
				}
			};


			// A custom OK button replaces the pane's own buttons; when it gains focus it becomes
			// the root pane's default button, so Enter activates it.
			final JButton okButton = new JButton("OK");
			okButton.setFocusPainted(true);

			okButton.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent fe) {
					pane.getRootPane().setDefaultButton(okButton);
					// Inside the anonymous listener getRootPane resolves to this panel's root
					// pane, not to the dialog's.
					System.out.println(getRootPane().getDefaultButton().getBackground() + "");
				}

				@Override
				public void focusLost(FocusEvent fe) {
				}
			});

			Object[] options = {okButton};

			if (!OsUtil.isWindows()) {
				options = new Object[]{okButton};
			}

			pane.setMessage(panel);
			pane.setOptions(options);
			pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
			pane.setValue(okButton);
			// createDialog returns a modal dialog, so the setVisible call below blocks and the
			// restore after it runs only once the dialog has closed.
			final JDialog dialog = pane.createDialog(this, "Warning");
			okButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent ae) {
					dialog.setVisible(false);
				}
			});
			// Any key pressed while OK has focus closes the dialog through a window-closing event,
			// not only Enter.
			okButton.addKeyListener(new java.awt.event.KeyListener() {

				@Override
				public void keyTyped(KeyEvent ke) {
				}

				@Override
				public void keyPressed(KeyEvent ke) {
					if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
						System.out.println("Hello");
					}

					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));

				}

				@Override
				public void keyReleased(KeyEvent ke) {
				}
			});


			dialog.setVisible(true);
			dialog.dispose();

			// The service returns to the state saved before the view switch, and the combo moves
			// to the entry whose label equals the restored view type; if none matches, the combo
			// keeps the empty view selected.
			getDataService().restore();
			for (int i = 0; i < cbViewType.getItemCount(); i++) {
				Object o = cbViewType.getItemAt(i);
				if (o.toString().equals(getDataService().getViewType())) {
					// currentViewType is set before the index so that, if selecting the entry
					// fires the combo's handler again, the equality check near the top returns at
					// once.
					currentViewType = o.toString();
					System.out.println(currentViewType);
					cbViewType.setSelectedIndex(i);
					return;
				}
			}
			return;
		}
		displayQuestion(record, withAnswer);
		// After a successful switch Previous is disabled, and Next stays enabled unless the
		// service reports the shown record as the last.
		btnPrevious.setEnabled(false);
		if (getDataService().isLast()) {
			btnNext.setEnabled(false);
		} else {
			btnNext.setEnabled(true);
		}
	}

	/**
	 * After an action entry the combo and the data service return to View All on the question
	 * shown, so Next and Previous walk View All from there.
	 */
	private void backToViewAll() {
		// The id is captured before the view change and set again after it, so the question on
		// screen stays the current record in View All.
		int id = getDataService().getCurrentRecordId();
		currentViewType = "View All";
		cbViewType.setSelectedIndex(0);
		getDataService().setViewType(currentViewType);
		getDataService().setCurrentRecordId(id);
		btnPrevious.setEnabled(!getDataService().isFirst());
		btnNext.setEnabled(!getDataService().isLast());
	}

	/**
	 * Shows the summary dialog.
	 */
	public void showSummary() {
		System.out.println("====================showSummary=================");
		// Unlike the combo's View Summary entry, this resets only the combo and currentViewType
		// and leaves the service's view type as it is.
		new SummaryDialog(getDataService(), cbModuleType.getSelectedItem().toString().trim());

		cbViewType.setSelectedIndex(0);
		currentViewType = "View All";
	}

	/** Clean flag status */
	protected void clearAllFlags() {
		getDataService().clearAllFlags();
		btnFlag.setText("Apply Flag");
	}

	/**
	 * A null current record shows nothing. Paths without a leading dot get one prefixed, so
	 * "/img/q1.png" becomes "./img/q1.png", relative to the working directory.
	 */
	protected void displayGraphic() {
		Record record = getDataService().getCurrentRecord();
		if (record == null) {
			return;
		}
		String imagePath = record.getQuestion().getImagePath();
		if (!imagePath.startsWith(".")) {
			imagePath = "." + imagePath;
		}
		new GraphicDialog(imagePath);
	}

	protected void displayQuestion(Record record, boolean withAnswer) {
		questionPanel.displayQuestion(record, withAnswer);
		updateTips();
		// View Graphic is enabled only when the question's image path is not blank after trimming.
		if (record.getQuestion().getImagePath().trim().equals("")) {
			btnGraphic.setEnabled(false);
		} else {
			btnGraphic.setEnabled(true);
		}
		// A flagged value of exactly "Y" shows Clear Flag; any other value shows Apply Flag.
		if (record.getQuestion().getFlagged().equals("Y")) {
			btnFlag.setText("Clear Flag");
		} else {
			btnFlag.setText("Apply Flag");
		}
	}

	public abstract DataService getDataService();

	/**
	 * Asks the service for the record at index; a null result returns at once and leaves the
	 * screen and buttons unchanged. With fromResume the record's own id is also made the service's
	 * current id.
	 */
	public void goTo(int index, boolean withAnswer, boolean fromResume) {
		Record record = getDataService().goToRecord(index);
		if (record == null) {
			return;
		}
		System.out.println("==================goto ========" + record.getId() + " " + record.getQuestion().getQuesDesc());
		if (fromResume) {
			try {
				System.out.println("FromResume === " + fromResume);
				if (this instanceof StudyPanel) {
					StudyPanel sp = (StudyPanel) this;
					sp.setMoudle(record);
				}

				getDataService().setCurrentRecordId(record.getId());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		displayQuestion(record, withAnswer);
		// Button state follows the index, not the service: 0 or 1 disables Previous and index
		// equal to size() disables Next; with 50 records, goTo(50, ...) focuses Previous and
		// goTo(7, ...) enables both and focuses Next.
		if (index == 1 || index == 0) {
			btnPrevious.setEnabled(false);
			btnNext.setEnabled(true);
			btnNext.requestFocus();
		} else {
			if (index == getDataService().size()) {
				btnPrevious.setEnabled(true);
				btnNext.setEnabled(false);
				btnPrevious.requestFocus();
			} else {
				btnPrevious.setEnabled(true);
				btnNext.setEnabled(true);
				btnNext.requestFocus();
			}
		}
		updateTips();
	}

	abstract void initFooterPanel();

	/**
	 * Called by initUI after the header combos and buttons exist.
	 */
	abstract void initHeaderPanel();

	/**
	 * Run by the Reset All entry after a Yes answer.
	 */
	abstract void initOrStop();

	/**
	 * Called by initUI after lblTips, txGoTo and questionPanel exist; its panel goes south of the
	 * question panel.
	 */
	abstract JPanel initStatPanel();

	/**
	 * Order matters: the header controls are created before initHeaderPanel, and the body controls
	 * before initStatPanel and initFooterPanel; bodyPanel and defaultBorder are inherited.
	 */
	protected void initUI() {
		// initialize header panel
		btnGraphic = new JButton("View Graphic");
		btnGraphic.setEnabled(false);

		btnFlag = new JButton("Apply Flag");
		btnFlag.setPreferredSize(new Dimension(96, 26));

		// The RewordQuestions property picks between the two view lists; only the exact string
		// true selects VIEW_TYPES, and any other value or a missing property selects
		// VIEW_TYPES_NOREWORD.
		if ("true".equals(PropertiesUtil.getProperty("RewordQuestions"))) {
			cbViewType = new JComboBox(Constants.VIEW_TYPES);
			cbViewType.setRenderer(RendererGenerator.getViewMenuCBCellRender(
							cbViewType.getRenderer(), cbViewType.getItemCount()));
			// The row count equals the item count, so the popup lists every entry without
			// scrolling.
			cbViewType.setMaximumRowCount(cbViewType.getItemCount());
			cbViewType.updateUI();
		} else {
			cbViewType = new JComboBox(Constants.VIEW_TYPES_NOREWORD);
			cbViewType.setRenderer(RendererGenerator.getViewMenuCBCellRender(
							cbViewType.getRenderer(), cbViewType.getItemCount()));
			cbViewType.setMaximumRowCount(cbViewType.getItemCount());
			cbViewType.updateUI();
		}
		cbViewType.setPreferredSize(new Dimension(118, 25));

		cbMenu = new JComboBox(Constants.MENUS);
		cbMenu.setRenderer(RendererGenerator.getComboBoxCellRenderer(cbMenu.getRenderer(), cbMenu.getItemCount()));
		cbMenu.setPreferredSize(new Dimension(98, 25));

		cbModuleType = new JComboBox();
		cbModuleType.setPreferredSize(new Dimension(300, 25));

		// initializing header panel
		initHeaderPanel();

		// initializing body panel
		lblTips = new JLabel();
		// The empty border pads the label 6 pixels top and bottom and 8 on the left.
		lblTips.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 0));
		lblTips.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTips.setHorizontalTextPosition(SwingConstants.RIGHT);

		txGoTo = new JTextField();
		txGoTo.setBorder(null);
		if (OsUtil.isWindows()) {
			txGoTo.setFont(new Font("Font.Goto", Font.BOLD, 13));
			if (OsUtil.isWindowsXP()) {
				txGoTo.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
			}
		} else {
			txGoTo.setFont(new Font("Font.Goto", Font.PLAIN, 13));
		}
		if (OsUtil.isWindows()) {
			// The field's background differs by platform: a grey-blue on Windows and a light grey
			// elsewhere.
			txGoTo.setBackground(new Color(214, 217, 223));
		} else {
			txGoTo.setBackground(new Color(232, 232, 232));
		}
		txGoTo.setPreferredSize(new Dimension(80, 28));
		txGoTo.setToolTipText("Click to input value then press Enter/Return");

		JPanel tipsPanel = new JPanel();
		tipsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tipsPanel.setBorder(defaultBorder);
		tipsPanel.add(lblTips);
		tipsPanel.add(txGoTo);

		// The question panel fills the centre, between the tips row above and the stat panel
		// below.
		questionPanel = new QuestionPanel();
		JPanel statPanel = initStatPanel();

		bodyPanel.add(tipsPanel, BorderLayout.NORTH);
		bodyPanel.add(questionPanel, BorderLayout.CENTER);
		bodyPanel.add(statPanel, BorderLayout.SOUTH);

		initFooterPanel();
	}

	/**
	 * A null next record triggers the end-of-pool warning, at most one at a time because of
	 * haveNext; the button states are recomputed afterwards in either case.
	 */
	protected void nextQuestion(boolean withAnswer) {
		System.out.println("Current record id = " + getDataService().getCurrentRecordId());
		System.out.println("Current view type id = " + getDataService().getViewType());
		Record record = getDataService().getNextRecord();
		System.out.println("Record == null ? = " + (record == null));
		if (record != null) {
			displayQuestion(record, withAnswer);
		} else if (haveNext) {
			// show end-of-pool panel
			haveNext = Boolean.FALSE;
			System.out.println("Test for me start");

			JPanel panel = new JPanel(new GridLayout(3, 2));
			JLabel lb = new JLabel();
			lb.setIcon(new ImageIcon("." + File.separator + "images" + File.separator + "alert.png"));

			lb.setText("You have reached the end of the question pool.");
			panel.add(lb);

			JPanel linePanel = new JPanel() {

				@Override
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					Image image = null;
					if (OsUtil.isWindows()) {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
					} else {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
					}
					int iw = image.getWidth(this);
					int ih = image.getHeight(this);
					if (iw > 0 && ih > 0) {
						for (int x = 0; x < getWidth(); x += iw) {
							g.drawImage(image, x, getHeight() - 1, iw, ih, this);
							g.drawImage(image, x, getHeight() - 2, iw, ih, this);
						}
					}
				}
			};

			panel.add(linePanel);

			JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
			separator.setBackground(new Color(212, 220, 220));

			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

			System.out.println("Test for me mid");

			JOptionPane pane = new JOptionPane() {

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setColor(Color.LIGHT_GRAY);
					g2d.draw(new Line2D.Double(0, getHeight() - 1, getWidth(), getHeight() - 1));
					g2d.draw(new Line2D.Double(0, getHeight() - 2, getWidth(), getHeight() - 2));
					g2d.draw(new Line2D.Double(0, getHeight() - 3, getWidth(), getHeight() - 3));

					Image image = null;
					if (OsUtil.isWindows()) {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
					} else {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
					}
					int iw = image.getWidth(this);
					int ih = image.getHeight(this);
					if (iw > 0 && ih > 0) {
						for (int x = 0; x < getWidth(); x += iw) {
							if (OsUtil.isWindows()) {
								g.drawImage(image, x, getHeight() - 60, iw, ih - 2, this);
							} else {
								g.drawImage(image, x, getHeight() - 64, iw, ih, this);
							}
						}
					}
				}
			};


			final JButton okButton = new JButton("OK");
			okButton.setFocusPainted(true);

			okButton.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent fe) {
					pane.getRootPane().setDefaultButton(okButton);
				}

				@Override
				public void focusLost(FocusEvent fe) {
				}
			});

			Object[] options = {okButton};

			if (!OsUtil.isWindows()) {
				options = new Object[]{okButton};
			}

			pane.setMessage(panel);
			pane.setOptions(options);
			pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

			// The dialog is owned by the application's static main window rather than by this
			// panel.
			final JDialog dialog = pane.createDialog(FenmeToGUI.fenmeToGUI, "Warning");
			okButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent ae) {
					dialog.setVisible(false);
				}
			});
			okButton.addKeyListener(new java.awt.event.KeyListener() {

				@Override
				public void keyTyped(KeyEvent ke) {
				}

				@Override
				public void keyPressed(KeyEvent ke) {
					if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
						System.out.println("Hello");
					}
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));

				}

				@Override
				public void keyReleased(KeyEvent ke) {
				}
			});

			dialog.setVisible(true);
			dialog.setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
			dialog.dispose();
			haveNext = Boolean.TRUE;
		}
		// state management of previous and next button
		btnPrevious.setEnabled(true);
		if (getDataService().isLast()) {
			btnNext.setEnabled(false);
			btnPrevious.requestFocus();
		} else if (getDataService().isFirst()) {
			btnPrevious.setEnabled(false);
			btnNext.requestFocus();
		} else {
			btnNext.setEnabled(true);
			btnNext.requestFocus();
		}
	}

	/**
	 * A null previous record triggers the start-of-pool warning, guarded by havePrevious in the
	 * same way as nextQuestion.
	 */
	protected void previousQuestion(boolean withAnswer) {
		Record record = getDataService().getPreviousRecord();
		if (record != null) {
			displayQuestion(record, withAnswer);
		} else if (havePrevious) {
			// show start-of-pool panel
			havePrevious = Boolean.FALSE;
			System.out.println("Test for me start");
			final JPanel panel = new JPanel(new GridLayout(3, 2));
			JLabel lb = new JLabel();
			lb.setIcon(new ImageIcon("." + File.separator + "images" + File.separator + "alert.png"));

			lb.setText("You have reached the starting point of the question pool!");
			panel.add(lb);

			JPanel linePanel = new JPanel() {

				@Override
				public void paintComponent(Graphics g) {
					super.paintComponent(g);

					Image image = null;
					if (OsUtil.isWindows()) {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
					} else {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
					}
					int iw = image.getWidth(this);
					int ih = image.getHeight(this);
					if (iw > 0 && ih > 0) {
						for (int x = 0; x < getWidth(); x += iw) {
							g.drawImage(image, x, getHeight() - 1, iw, ih, this);
							g.drawImage(image, x, getHeight() - 2, iw, ih, this);
						}
					}
				}
			};

			panel.add(linePanel);

			JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
			separator.setBackground(new Color(212, 220, 220));

			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

			System.out.println("Test for me mid");


			JOptionPane pane = new JOptionPane() {

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setColor(Color.LIGHT_GRAY);
					g2d.draw(new Line2D.Double(0, getHeight() - 1, getWidth(), getHeight() - 1));
					g2d.draw(new Line2D.Double(0, getHeight() - 2, getWidth(), getHeight() - 2));
					g2d.draw(new Line2D.Double(0, getHeight() - 3, getWidth(), getHeight() - 3));

					Image image = null;
					if (OsUtil.isWindows()) {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
					} else {
						image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
					}
					int iw = image.getWidth(this);
					int ih = image.getHeight(this);
					if (iw > 0 && ih > 0) {
						for (int x = 0; x < getWidth(); x += iw) {
							if (OsUtil.isWindows()) {
								g.drawImage(image, x, getHeight() - 60, iw, ih - 2, this);
							} else {
								g.drawImage(image, x, getHeight() - 64, iw, ih, this);
							}
						}
					}
				}
			};

			final JButton okButton = new JButton("OK");
			okButton.setFocusPainted(true);

			okButton.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent fe) {
					pane.getRootPane().setDefaultButton(okButton);
				}

				@Override
				public void focusLost(FocusEvent fe) {
				}
			});

			Object[] options = {okButton};

			if (!OsUtil.isWindows()) {
				options = new Object[]{okButton};
			}

			pane.setMessage(panel);
			pane.setOptions(options);
			pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
			pane.setValue(okButton);
			final JDialog dialog = pane.createDialog(FenmeToGUI.fenmeToGUI, "Warning");
			okButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent ae) {
					dialog.setVisible(false);
				}
			});
			okButton.addKeyListener(new java.awt.event.KeyListener() {

				@Override
				public void keyTyped(KeyEvent ke) {
				}

				@Override
				public void keyPressed(KeyEvent ke) {
					if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
					}
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));

				}

				@Override
				public void keyReleased(KeyEvent ke) {
				}
			});
			// The dialog is centred on the main window before it is shown.
			dialog.setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
			dialog.setVisible(true);
			dialog.dispose();
			havePrevious = Boolean.TRUE;
		}
		// state management of previous and next button
		if (getDataService().isFirst()) {
			btnPrevious.setEnabled(false);
		}
		btnNext.setEnabled(true);
	}

	/**
	 * Menu entries are matched by exact text; an unknown entry only closes the popup and keeps its
	 * selection.
	 */
	protected void processMenu(String menu) {
		cbMenu.hidePopup();
		if ("About".equals(menu)) {
			new AboutDialog();
			cbMenu.setSelectedIndex(0);
			return;
		}
		if ("Help".equals(menu)) {
			// Help and Tips & Tricks open the files named by the help and tipsAndTricks
			// properties.
			BrowserUtil.openFile(PropertiesUtil.getProperty("help"));
			cbMenu.setSelectedIndex(0);
			return;
		}
		if ("Tips & Tricks".equals(menu)) {
			BrowserUtil.openFile(PropertiesUtil.getProperty("tipsAndTricks"));
			cbMenu.setSelectedIndex(0);
			return;
		}
		if ("Updates".equals(menu)) {
			new UpdateDialog(true);
			cbMenu.setSelectedIndex(0);
			return;
		}
	}

	/** Update tip of current order and total questions */
	private void updateTips() {
		// Remaining is size minus the current id, padded to two digits below 10: with 40 records
		// at id 35 it shows "05", at id 12 it shows "28".
		Integer remaining = getDataService().size() - getDataService().getCurrentRecordId();
		String strRemaining = String.valueOf(remaining);
		if (remaining < 10) {
			strRemaining = "0" + strRemaining;
		}
		StringBuffer tips = new StringBuffer();
		// The label text is HTML, so the entity renders as a double vertical bar between the count
		// and the Current Question caption.
		tips.append("<html>Questions Remaining:  ").append(strRemaining).append("  &#8214;  ").append("Current Question:");
		lblTips.setText(tips.toString());
		Integer currentNumber = getDataService().getCurrentRecordId();
		// The Go To field always shows the current id, so after each display it holds the number
		// the label refers to.
		txGoTo.setText(String.valueOf(currentNumber));
	}

	protected void showAllNotes() {
		new NotesDialog(getDataService());
	}

	/** Rotate and display questions */
	protected void rotateChoices() {
		// The rotated record is shown without answers whatever the current view.
		Record record = getDataService().rotateChoices();
		displayQuestion(record, false);
	}

	public abstract void showAnswer();
	/**
	 * Answer from the key listeners in showDialog; cleared at the start of each call and read
	 * after the modal dialog closes, so concurrent dialogs would share it since it is static.
	 */
	private static String bValue = "";

	/** Shows a Yes/No confirmation; returns 1 for Yes and 0 for No. */
	public static int showDialog(String title) {
		bValue = "";
		Object[] options;

		// button order differs on Mac
		options = new String[]{"No", "Yes"};
		if (!OsUtil.isWindows()) {
			options = new String[]{"Yes", "No"};
		}
		JPanel panel = new JPanel(new GridLayout(2, 2));
		JLabel lb = new JLabel();
		lb.setIcon(new ImageIcon("." + File.separator + "images" + File.separator + "alert.png"));

		lb.setText(title);

		panel.add(lb);
		JPanel linePanel = new JPanel() {

			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Image image = null;
				if (OsUtil.isWindows()) {
					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
				} else {
					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
				}
				int iw = image.getWidth(this);
				int ih = image.getHeight(this);
				if (iw > 0 && ih > 0) {
					for (int x = 0; x < getWidth(); x += iw) {
						if (OsUtil.isWindows()) {
							g.drawImage(image, x, getHeight() - 2, iw, ih - 2, this);
						} else {
							g.drawImage(image, x, getHeight() - 2, iw, ih, this);
						}
					}
				}
			}
		};

		panel.add(linePanel);

		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		separator.setBackground(new Color(212, 220, 220));

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JOptionPane pane = new JOptionPane() {

			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.LIGHT_GRAY);
				g2d.draw(new Line2D.Double(0, getHeight() - 1, getWidth(), getHeight() - 1));
				g2d.draw(new Line2D.Double(0, getHeight() - 2, getWidth(), getHeight() - 2));
				g2d.draw(new Line2D.Double(0, getHeight() - 3, getWidth(), getHeight() - 3));
				Image image = null;
				if (OsUtil.isWindows()) {
					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
				} else {
					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
				}
				int iw = image.getWidth(this);
				int ih = image.getHeight(this);
				if (iw > 0 && ih > 0) {
					for (int x = 0; x < getWidth(); x += iw) {
						if (OsUtil.isWindows()) {
							g.drawImage(image, x, getHeight() - 61, iw, ih - 2, this);
						} else {
							g.drawImage(image, x, getHeight() - 64, iw, ih, this);
						}
					}
				}
			}
		};
		pane.setMessage(panel);
		pane.setOptions(options);
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		// The pane starts at No; a mouse click on a button replaces this with that button's option
		// string.
		pane.setValue("No");


		// The indices 3 and 1 depend on how the current look and feel lays out the pane's
		// children; the cast and the button search rely on them.
		Component[] cs = pane.getComponents();

		// the button area sits at a different index on Mac
		if (OsUtil.isWindows()) {
			cs = ((Container) cs[3]).getComponents();
		} else {
			cs = ((Container) cs[1]).getComponents();
		}

		JButton yesButtonTemp = null;
		JButton noButtonTemp = null;
		System.out.println("Length = " + cs.length);
		// Buttons are matched by text, ignoring case; both must be found, since their focus
		// listeners are read right after.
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

		// A one-element array lets the anonymous focus listeners record the last focused button.
		final String[] lastSelectButton = {"No"};

		final JButton yesButton = yesButtonTemp;
		final JButton noButton = noButtonTemp;

		// Each button's first focus listener is removed and called from a wrapper, keeping its
		// behaviour while the wrapper also records the button and makes it the root pane's
		// default, so Enter acts on the focused button.
		final FocusListener yesFocus = yesButton.getFocusListeners()[0];
		final FocusListener noFocus = noButton.getFocusListeners()[0];
		yesButton.removeFocusListener(yesFocus);
		yesButton.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				System.out.println("Yes lost focus..");
				yesFocus.focusLost(e);
			}

			@Override
			public void focusGained(FocusEvent e) {
				System.out.println("Yes get focus..");
				yesFocus.focusGained(e);
				lastSelectButton[0] = "Yes";
				pane.getRootPane().setDefaultButton(yesButton);
			}
		});

		noButton.removeFocusListener(noFocus);
		noButton.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				System.out.println("No lost focus..");
				noFocus.focusLost(e);
				// Losing focus also records No; if focus moves to Yes, its focusGained then
				// overwrites this with Yes.
				lastSelectButton[0] = "No";
			}

			@Override
			public void focusGained(FocusEvent e) {
				System.out.println("No get focus..");
				noFocus.focusGained(e);
				lastSelectButton[0] = "No";
				pane.getRootPane().setDefaultButton(noButton);
			}
		});

		final JDialog dialog = pane.createDialog(FenmeToGUI.fenmeToGUI, "Confirmation");


		// On No, both Enter and Escape answer No and close the dialog through a window-closing
		// event.
		noButton.addKeyListener(new java.awt.event.KeyListener() {

			@Override
			public void keyTyped(KeyEvent ke) {
			}

			@Override
			public void keyPressed(KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_ENTER
								|| ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
					setBVaule("No");
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				}
			}

			@Override
			public void keyReleased(KeyEvent ke) {
			}
		});

		// On Yes, Enter answers Yes and Escape answers No; either way the dialog closes through a
		// window-closing event.
		yesButton.addKeyListener(new java.awt.event.KeyListener() {

			@Override
			public void keyTyped(KeyEvent ke) {
			}

			@Override
			public void keyPressed(KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
					setBVaule("Yes");
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				} else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
					setBVaule("No");
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				}
			}

			@Override
			public void keyReleased(KeyEvent ke) {
			}
		});

		dialog.setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
		dialog.setVisible(true);
		dialog.dispose();
		System.out.println(noButton.isFocusOwner());
		System.out.println(yesButton.isFocusOwner());
		String selectedValue = (String) pane.getValue();
		String selectedButton = lastSelectButton[0];
		System.out.println("Selected value = " + selectedValue);
		System.out.println("Selected button = " + selectedButton);
		System.out.println("bValue" + bValue);
		// A key answer in bValue decides first; a mouse click leaves bValue empty, so the pane
		// value and the last focused button decide instead.
		if ("Yes".equalsIgnoreCase(bValue)) {
			return 1;
		} else if ("No".equalsIgnoreCase(bValue)) {
			return 0;
		} else {
			bValue = "";
		}
		// Closing the window gives a null pane value, which counts as No. After that check, No
		// wins if either the pane value or the last focused button says No.
		if (null == selectedValue) {
			return 0;
		}
		if ("No".equalsIgnoreCase(selectedValue)) {
			return 0;
		}
		if ("No".equalsIgnoreCase(selectedButton)) {
			return 0;
		}
		// Reaching here needs a pane value other than No and Yes as the last focused button, as
		// after a mouse click on Yes, which both focuses Yes and sets the pane value to Yes.
		return 1;
	}

	/**
	 * Used by the key listeners in showDialog to record their answer.
	 */
	private static void setBVaule(String value) {
		bValue = value;
	}
}
