/*
 * Shows the exam configuration screen: a module table with fields for hours, minutes, pass marks
 * and a read-only question total. initData fills the total from the modules already selected in
 * TestSettings, then replaces the selection and all four fields with saved user settings when some
 * exist. Remember saves a new Settings object to user data, Default restores the TestSettings
 * defaults, and Start Exam writes time and pass marks into the shared TestSettings before
 * switching the main window to practice mode. Every button, and a toolkit-wide mouse listener,
 * first stops any table cell editing and clears the row selection.
 */
package com.fenmeto.gui;

import com.fenmeto.gui.component.SettingTable;
import com.fenmeto.gui.component.SettingTableModel;
import com.fenmeto.model.configuration.Duration;
import com.fenmeto.model.configuration.Module;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.model.userdata.Settings;
import com.fenmeto.util.HtmlRenderer;
import com.fenmeto.util.UserDataUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Defines a settings panel
 */
public class SettingsPanel extends LayoutPanel {

	private static final long serialVersionUID = -6294307468334880861L;

	/**
	 * The shared test settings: initUI and Default read defaults from it, and Start Exam writes
	 * the chosen time and pass marks back into it.
	 */
	private TestSettings settings;
	
	SettingTableModel settingTableModel;
	
	SettingTable settingTable;
	
	JTextField txHours;
	
	JTextField txMinutes;
	
	JTextField txPassMarks;
	
	JTextField txTotalQuestions;
	
	JButton btnDeselect;
	
	JButton btnRemember;
	
	JButton btnDefault;
	
	JButton btnStart;
	
	int srtcutWindowWidth;

	int srtcutWindowHeight;

	/**
	 * Constructor.
	 * 
	 * @param settings
	 *            the test settings
	 */
	public SettingsPanel(TestSettings settings) {
		this.settings = settings;
		
		// initUI must run first, since initData writes into the fields and the table model that
		// initUI creates.
		initUI();
		initData();
	}

	/**
	 * Fills the fields from the selected modules and the saved user settings.
	 */
	private void initData() {
		// The total is the sum of getNumber over the selected modules; for example, selected
		// modules of 40 and 25 questions give 65.
		int totalQuestions = 0;
		for (Module m : settings.getAllModules()) {
			if (m.isSelected()) {
				totalQuestions += m.getNumber();
			}
		}
		setTotalQuestions(totalQuestions);
		
		Settings customSettings = UserDataUtil.getSettings();
		// null means nothing has been saved, so the defaults from initUI and the computed total
		// remain in place.
		if(customSettings != null) {
			totalQuestions = 0;
			settingTableModel.setSelectedModule(customSettings.getSelectedModules());
			
			txHours.setText(String.valueOf(customSettings.getHours()));
			txMinutes.setText(String.valueOf(customSettings.getMinutes()));
			txPassMarks.setText(String.valueOf(customSettings.getPassMarks()));
			txTotalQuestions.setText(String.valueOf(customSettings.getTotalQuestions()));
		}
	}

	/**
	 * Handles the action performed.
	 * 
	 * @param e
	 *            the action event
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj.equals(btnDeselect)) {
			settingTable.getSelectionModel().clearSelection();
			// stopCellEditing commits a value still in the editor before the model is changed, so
			// the edit is not lost or left overwriting the new state.
			if (settingTable.isEditing()) {
				settingTable.getCellEditor().stopCellEditing();
			}
			settingTableModel.deselectAll();
		} else if (obj.equals(btnRemember)) {
			settingTable.getSelectionModel().clearSelection();
			if (settingTable.isEditing()) {
				settingTable.getCellEditor().stopCellEditing();
			}
			// Non-numeric text shows an error, and nothing is saved then.
			if (!fieldsAreWholeNumbers()) {
				return;
			}
			// These parses cannot fail, since fieldsAreWholeNumbers has just checked the same
			// three texts.
			int hours = Integer.valueOf(txHours.getText());
			int minutes = Integer.valueOf(txMinutes.getText());
			int passMarks = Integer.valueOf(txPassMarks.getText());
			
			// This local Settings hides the field, so Remember only writes user data and leaves
			// the shared TestSettings unchanged; the question total is not stored here.
			Settings settings = new Settings();
			settings.setHours(hours);
			settings.setMinutes(minutes);
			settings.setPassMarks(passMarks);
			settings.setSelectedModules(settingTableModel.getSelectedModules());
			
			UserDataUtil.saveSettings(settings);
		} else if (obj.equals(btnDefault)) {
			settingTable.getSelectionModel().clearSelection();
			if (settingTable.isEditing()) {
				settingTable.getCellEditor().stopCellEditing();
			}
			settingTableModel.setDefault();

			// true makes updateTimeAndPassmarks reload the duration and pass marks from the
			// TestSettings defaults.
			updateTimeAndPassmarks(true);
		} else if (obj.equals(btnStart)) {
			settingTable.getSelectionModel().clearSelection();
			if (settingTable.isEditing()) {
				settingTable.getCellEditor().stopCellEditing();
			}

			// The fields are validated only when the model reports that a start is possible;
			// otherwise the module error is shown instead.
			if (settingTableModel.canStart()) {
				if (!fieldsAreWholeNumbers()) {
					return;
				}
				int hours = Integer.valueOf(txHours.getText());
				int minutes = Integer.valueOf(txMinutes.getText());
				int passMarks = Integer.valueOf(txPassMarks.getText());

				// Time and pass marks go into the shared TestSettings before the main window
				// switches to practice mode.
				settings.setTime(hours, minutes);
				settings.setPassMarks(passMarks);
				FenmeToGUI.fenmeToGUI.getMainWindow().selectPracticeMode();
			} else {
				JOptionPane.showMessageDialog(FenmeToGUI.fenmeToGUI,
						new String[] { "You must choose at least one module!" },
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Initializes UI components.
	 */
	private void initUI() {
		JLabel lblTitle = new JLabel(HtmlRenderer.render(12, Font.BOLD,
				"Set Exam Configuration"));

		headerPanel.add(lblTitle);

		settingTableModel = new SettingTableModel(settings);
		settingTable = new SettingTable(settingTableModel);
		JScrollPane settingScrollPane = new JScrollPane(settingTable);
		// Width 0 lets the NORTH area stretch the table across the body, while 520 fixes its
		// height.
		settingScrollPane.setPreferredSize(new Dimension(0, 520));
		settingScrollPane.setOpaque(true);
		settingScrollPane.setBackground(new Color(238, 238, 238));
		
		Duration duration = settings.getDuration();
		JLabel lblDuration = new JLabel(HtmlRenderer.render(10, Font.BOLD, "Duration: "));
		JLabel lblHours = new JLabel("Hours");
	
		// The fields start from the TestSettings defaults, and initData may overwrite them from
		// saved settings afterwards.
		txHours = new JTextField(String.valueOf(duration.getHours().getValue()));
		txHours.setHorizontalAlignment(JTextField.CENTER);
		txHours.setPreferredSize(new Dimension(50, 24));
		
		JLabel lblMinutes = new JLabel("Minutes");
	
		txMinutes = new JTextField(String.valueOf(duration.getMinutes().getValue()));
		txMinutes.setHorizontalAlignment(JTextField.CENTER);
		txMinutes.setPreferredSize(new Dimension(50, 24));

		JLabel lblPassMarks = new JLabel(HtmlRenderer.render(10, Font.BOLD,"  Pass Marks (%): "));
		txPassMarks = new JTextField(String.valueOf(settings.getPassMarks().getValue()));
		txPassMarks.setHorizontalAlignment(JTextField.CENTER);
		txPassMarks.setPreferredSize(new Dimension(50, 24));
		
		JLabel lblNumber = new JLabel(HtmlRenderer.render(10, Font.BOLD,"  Total Questions: "));
		// The question total cannot be edited; it changes only through setTotalQuestions and
		// initData.
		txTotalQuestions = new JTextField("0");
		txTotalQuestions.setEditable(false);
		txTotalQuestions.setHorizontalAlignment(JTextField.CENTER);
		txTotalQuestions.setPreferredSize(new Dimension(50, 24));
		txTotalQuestions.setBackground(Color.WHITE);

		
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));
		inputPanel.setBorder(defaultBorder);
		inputPanel.setPreferredSize(new Dimension(0, 40));
		inputPanel.add(lblDuration);
		inputPanel.add(lblHours);
		inputPanel.add(txHours);
		inputPanel.add(lblMinutes);
		inputPanel.add(txMinutes);
		inputPanel.add(lblPassMarks);
		inputPanel.add(txPassMarks);
		inputPanel.add(lblNumber);
		inputPanel.add(txTotalQuestions);

		bodyPanel.add(settingScrollPane, BorderLayout.NORTH);
		bodyPanel.add(inputPanel, BorderLayout.CENTER);
		settingScrollPane.setBorder(BorderFactory.createLineBorder(Color.gray));
		bodyPanel.setOpaque(true);

		btnDeselect = new JButton("Deselect All");
		btnRemember = new JButton("Remember");
		btnDefault = new JButton("Default");
		btnStart = new JButton("Start Exam");

		footerPanel.add(btnDeselect);
		footerPanel.add(btnRemember);
		footerPanel.add(btnDefault);
		footerPanel.add(btnStart);
		footerPanel.add(cbPurchase);

		btnDeselect.addActionListener(this);
		btnRemember.addActionListener(this);
		btnDefault.addActionListener(this);
		btnStart.addActionListener(this);

		// A press in this panel outside the table rows ends editing and clears the selection
		Toolkit.getDefaultToolkit().addAWTEventListener(
				new AWTEventListener() {
					// Registered with the toolkit, so it receives mouse events from every
					// component; only presses in this panel count.
					public void eventDispatched(AWTEvent event) {
						if (event instanceof MouseEvent) {
							MouseEvent evt = (MouseEvent) event;
							// Only presses count. rowAtPoint returns -1 when no row lies under the
							// point, taken in the table's coordinates.
							if (evt.getID() == MouseEvent.MOUSE_PRESSED
									&& SwingUtilities.isDescendingFrom(evt.getComponent(), SettingsPanel.this)) {
								// The press point is converted from the clicked component's
								// coordinates into the table's coordinates before rowAtPoint is
								// called.
								int row = settingTable.rowAtPoint(SwingUtilities.convertPoint(
										evt.getComponent(), evt.getPoint(), settingTable));
								if (row == -1) {
									if (settingTable.isEditing()) {
										settingTable.getCellEditor()
												.stopCellEditing();
									}
									settingTable.getSelectionModel()
											.clearSelection();
									// Focus moves to the panel itself so that no table cell keeps
									// it.
									requestFocusInWindow();
								}
							}
						}
					}

				}, AWTEvent.MOUSE_EVENT_MASK);
	}
	
	/**
	 * Sets total questions.
	 * 
	 * @param totalQuestions
	 *            the total question number
	 */
	public void setTotalQuestions(int totalQuestions) {
		txTotalQuestions.setText(String.valueOf(totalQuestions));
	}

	
	/**
	 * Shows an error box unless hours, minutes and pass marks are all whole numbers.
	 * 
	 * @return <code>true</code> if all three fields can be read
	 */
	private boolean fieldsAreWholeNumbers() {
		// Integer.valueOf accepts an optional sign, so "-3" passes, while "", " 3" and "1.5" fail
		// and show the error; negative values are not rejected here.
		try {
			Integer.valueOf(txHours.getText());
			Integer.valueOf(txMinutes.getText());
			Integer.valueOf(txPassMarks.getText());
			return true;
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(FenmeToGUI.fenmeToGUI,
					new String[] { "Hours, minutes and pass marks must be whole numbers!" },
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Updates time and pass mark.
	 * 
	 * @param isDefault
	 *            <code>true</code> if default setting
	 */
	public void updateTimeAndPassmarks(boolean isDefault) {
		// true reads the normal duration and pass marks, and false reads the separate deselect
		// duration and deselect pass marks from the same TestSettings.
		if (isDefault) {
			Duration duration = settings.getDuration();
			
			txHours.setText(String.valueOf(duration.getHours().getValue()));
			txMinutes.setText(String.valueOf(duration.getMinutes().getValue()));
			txPassMarks.setText(String.valueOf(settings.getPassMarks().getValue()));
		} else {
			Duration duration = settings.getDeselectDur();
			
			txHours.setText(String.valueOf(duration.getHours().getValue()));
			txMinutes.setText(String.valueOf(duration.getMinutes().getValue()));
			txPassMarks.setText(String.valueOf(settings.getDeselectPass().getValue()));
		}
	}
	
	
	/**
	 * Clears selection.
	 */
	public void clearSelection() {
		// This follows the same order as the buttons: commit any edit, clear the selection, then
		// take focus away from the table.
		if (settingTable.isEditing()) {
			settingTable.getCellEditor().stopCellEditing();
		}
		settingTable.getSelectionModel().clearSelection();
		requestFocusInWindow();
	}

}
