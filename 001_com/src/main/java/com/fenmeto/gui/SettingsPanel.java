/*
 * Builds the exam configuration screen: a scrollable module table above a row of fields for hours,
 * minutes, pass marks and a read-only question total, with Deselect All, Remember, Default and
 * Start Exam buttons in the footer. The constructor runs initUI, which builds the table model from
 * the given TestSettings and fills the fields from its duration and pass marks. It then runs
 * initData, which sums the selected modules into the total and lets saved user settings replace
 * those values. All four buttons share actionPerformed, which first ends table editing and
 * selection so a typed cell value reaches the model. Start and Remember read the three fields only
 * after fieldsAreWholeNumbers accepts them, and Start writes time and pass marks into the shared
 * TestSettings before switching the main window to practice mode.
 */
package com.fenmeto.gui;

import com.fenmeto.gui.component.SettingTable;
import com.fenmeto.gui.component.SettingTableModel;
import com.fenmeto.model.configuration.Duration;
import com.fenmeto.model.configuration.Module;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.model.userdata.Settings;
import com.fenmeto.service.ConfigurationServiceImpl;
import com.fenmeto.util.HtmlRenderer;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.UserDataUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel for configuring the exam settings.
 */
public class SettingsPanel extends LayoutPanel {

	private static final long serialVersionUID = -6294307468334880861L;

	/** The settings. */
	private TestSettings settings;

	/** The setting table model. */
	SettingTableModel settingTableModel;

	/** The setting table. */
	SettingTable settingTable;

	/** The tx hours. */
	JTextField txHours;

	/** The tx minutes. */
	JTextField txMinutes;

	/** The tx pass marks. */
	JTextField txPassMarks;

	/** The tx total questions. */
	JTextField txTotalQuestions;

	/** The btn deselect. */
	JButton btnDeselect;

	/** The btn remember. */
	JButton btnRemember;

	/** The btn default. */
	JButton btnDefault;

	/** The btn start. */
	JButton btnStart;

	int srtcutWindowWidth;

	int srtcutWindowHeight;

	/**
	 * Instantiates a new settings panel.
	 * 
	 * @param settings
	 *            the settings
	 */
	public SettingsPanel(TestSettings settings) {
		this.settings = settings;

		// initUI must run before initData and before the listeners below, because it creates the
		// table model, the text fields and the four buttons they use.
		initUI();
		initData();

		// Each button's focus listener makes the focused button the root pane's default button, so
		// Enter fires whichever of the four has focus; getRootPane is looked up at focus time,
		// when the panel is already inside a window.
		btnStart.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent fe) {
				getRootPane().setDefaultButton(btnStart);
			}

			@Override
			public void focusLost(FocusEvent fe) {
			}

		});

		btnDefault.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent fe) {
				getRootPane().setDefaultButton(btnDefault);
			}

			@Override
			public void focusLost(FocusEvent fe) {
			}
		});

		btnRemember.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				getRootPane().setDefaultButton(btnRemember);
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		});

		btnDeselect.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				getRootPane().setDefaultButton(btnDeselect);
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		});
	}

	/**
	 * Inits the data.
	 */
	private void initData() {
		// The total counts questions, not modules: selected modules with 10 and 25 questions give
		// 35, and unselected ones add nothing.
		int totalQuestions = 0;
		for (Module m : settings.getAllModules()) {
			if (m.isSelected())
				totalQuestions += m.getNumber();
		}
		setTotalQuestions(totalQuestions);

		// Saved user settings, when present, overwrite the module selection, all four fields,
		// including the total just set, and the exam's duration and pass marks. With none, the
		// values from initUI stay.
		Settings customSettings = UserDataUtil.getSettings();

		if (customSettings != null) {
			totalQuestions = 0;
			settingTableModel.setSelectedModule(customSettings.getSelectedModules());

			txHours.setText(String.valueOf(customSettings.getHours()));
			txMinutes.setText(String.valueOf(customSettings.getMinutes()));
			txPassMarks.setText(String.valueOf(customSettings.getPassMarks()));
			txTotalQuestions.setText(String.valueOf(customSettings.getTotalQuestions()));
			// The saved duration and pass marks are also written into the shared TestSettings, so
			// it matches what the fields show before any button is pressed.
			settings.setTime(customSettings.getHours(), customSettings.getMinutes());
			settings.setPassMarks(customSettings.getPassMarks());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The source is compared with each of the four buttons, the only components that register
		// this panel as their action listener.
		Object obj = e.getSource();
		if (obj.equals(btnDeselect)) {
			// Editing is stopped before deselectAll so an open cell editor commits its value now,
			// instead of writing it back over the model after the model has been cleared.
			settingTable.getSelectionModel().clearSelection();

			if (settingTable.isEditing()) {
				settingTable.getCellEditor().stopCellEditing();
			}
			settingTableModel.deselectAll();
		} else if (obj.equals(btnRemember)) {
			settingTable.getSelectionModel().clearSelection();

			if (settingTable.isEditing()) {
				settingTable.getCellEditor().stopCellEditing();
			}

			// A field that is empty or not a whole number shows an error and nothing is saved.
			if (!fieldsAreWholeNumbers()) {
				return;
			}
			// These parses cannot throw, because fieldsAreWholeNumbers has just accepted the same
			// texts; "02", for example, becomes 2.
			int hours = Integer.valueOf(txHours.getText());
			int minutes = Integer.valueOf(txMinutes.getText());
			int passMarks = Integer.valueOf(txPassMarks.getText());

			// This local Settings is the user-data record that UserDataUtil stores; it shadows the
			// TestSettings field of the same name.
			Settings settings = new Settings();
			settings.setHours(hours);
			settings.setMinutes(minutes);
			settings.setPassMarks(passMarks);
			settings.setSelectedModules(settingTableModel.getSelectedModules());

			// The stored record is what initData reads back through UserDataUtil.getSettings when
			// a settings panel is next constructed.
			UserDataUtil.saveSettings(settings);

		} else if (obj.equals(btnDefault)) {
			settingTable.getSelectionModel().clearSelection();

			if (settingTable.isEditing())
				settingTable.getCellEditor().stopCellEditing();
			// The model resets the module choices, then updateTimeAndPassmarks(true) refills the
			// three fields from the configured defaults.
			settingTableModel.setDefault();
			updateTimeAndPassmarks(true);
		} else if (obj.equals(btnStart)) {
			settingTable.getSelectionModel().clearSelection();

			if (settingTable.isEditing())
				settingTable.getCellEditor().stopCellEditing();

			if (!settingTableModel.canStart()) {
				// With no module chosen, a custom warning box is built and the exam does not
				// start; this GridLayout is replaced by a vertical BoxLayout before the box is
				// shown.
				JPanel panel = new JPanel(new GridLayout(3, 2));

				JLabel lb = new JLabel();

				// The relative path is resolved against the working directory, so the icon appears
				// only when the program runs from the folder that holds images.
				ImageIcon ico = new ImageIcon("." + File.separator + "images" + File.separator + "alert.png");
				lb.setIcon(ico);

				lb.setText("You must choose at least one module!");
				panel.add(lb);

				// The line panel tiles a platform-specific image along its bottom two pixel rows
				// to draw a divider under the message.
				JPanel linePanel = new JPanel() {
					@Override
					public void paintComponent(Graphics g) {
						super.paintComponent(g);

						Image image = null;
						if (OsUtil.isWindows()) {
							image = Toolkit.getDefaultToolkit()
									.getImage("." + File.separator + "images" + File.separator + "line_win" + ".png");
						} else {
							image = Toolkit.getDefaultToolkit()
									.getImage("." + File.separator + "images" + File.separator + "line_mac" + ".png");
						}

						// Toolkit images load in the background, so width and height are -1 until
						// loading ends; the check skips drawing then, and the panel, as the image
						// observer, is repainted once the image is ready.
						int iw = image.getWidth(this);
						int ih = image.getHeight(this);

						if (iw > 0 && ih > 0) {
							// Tiles are laid from x = 0 in steps of the image width: a 300-pixel
							// panel with a 40-pixel image draws at 0, 40, ... 280, eight tiles,
							// the last one clipped.
							for (int x = 0; x < getWidth(); x += iw)
								if (OsUtil.isWindows()) {
									g.drawImage(image, x, getHeight() - 1, iw, ih, this);
									g.drawImage(image, x, getHeight() - 2, iw, ih, this);
								} else {
									g.drawImage(image, x, getHeight() - 1, iw, ih, this);
									g.drawImage(image, x, getHeight() - 2, iw, ih, this);
								}

						}
					}
				};
				panel.add(linePanel);

				JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
				separator.setBackground(new Color(212, 220, 220));

				panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				System.out.println("Test for me mid");

				// The option pane paints three light gray rows at its bottom edge and tiles the
				// line image 60 pixels above the bottom on Windows, with the height cut by 2, or
				// 64 pixels elsewhere.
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
							image = Toolkit.getDefaultToolkit()
									.getImage("." + File.separator + "images" + File.separator + "line_win" + ".png");
						} else {
							image = Toolkit.getDefaultToolkit()
									.getImage("." + File.separator + "images" + File.separator + "line_mac" + ".png");
						}

						int iw = image.getWidth(this);
						int ih = image.getHeight(this);

						if (iw > 0 && ih > 0) {
							for (int x = 0; x < getWidth(); x += iw)
								if (OsUtil.isWindows()) {
									g.drawImage(image, x, getHeight() - 60, iw, ih - 2, this);
								} else {
									g.drawImage(image, x, getHeight() - 64, iw, ih, this);
								}

						}
					}
				};
				// A custom OK button is the only option; when it gains focus it becomes the
				// dialog's default button, so Enter also presses it.
				final JButton okButton = new JButton("OK");
				okButton.setFocusPainted(true);
				okButton.addFocusListener(new FocusListener() {

					@Override
					public void focusGained(FocusEvent fe) {
						pane.getRootPane().setDefaultButton(okButton);
						System.out.println("" + getRootPane().getDefaultButton().getBackground());
					}

					@Override
					public void focusLost(FocusEvent fe) {
					}
				});

				Object[] options = { okButton };
				if (!OsUtil.isWindows()) {
					options = new Object[] { okButton };
				}
				pane.setMessage(panel);

				pane.setOptions(options);
				pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
				pane.setValue(okButton);

				// createDialog returns a modal dialog centered on this panel, titled Warning.
				final JDialog dialog = pane.createDialog(SettingsPanel.this, "Warning");
				// Clicking OK hides the dialog, which ends the blocking setVisible(true) call
				// below so dispose can release it.
				okButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent ae) {
						dialog.setVisible(false);
					}
				});
				okButton.addKeyListener(new KeyListener() {

					@Override
					public void keyTyped(KeyEvent ke) {
					}

					@Override
					public void keyPressed(KeyEvent ke) {
						if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
							System.out.println("Hello");
						}

						// Any key pressed on OK, not only Enter, sends a window-closing event that
						// closes the dialog.
						dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
					}

					@Override
					public void keyReleased(KeyEvent ke) {
					}
				});
				dialog.setVisible(true);
				dialog.dispose();

				// Returning here leaves the test settings unchanged and keeps this screen open.
				return;
			}

			if (!fieldsAreWholeNumbers()) {
				return;
			}
			int hours = Integer.valueOf(txHours.getText());
			int minutes = Integer.valueOf(txMinutes.getText());
			int passMarks = Integer.valueOf(txPassMarks.getText());

			// The parsed values go into the shared TestSettings before the main window, reached
			// through the static FenmeToGUI instance, switches to practice mode.
			settings.setTime(hours, minutes);
			settings.setPassMarks(passMarks);

			FenmeToGUI.fenmeToGUI.getMainWindow().selectPracticeMode();
		}
	}

	/**
	 * Inits the ui.
	 */
	private void initUI() {
		JLabel lblTitle = new JLabel(HtmlRenderer.render(12, Font.BOLD, "Set Exam Configuration"));
		headerPanel.add(lblTitle);

		// The table model wraps the same TestSettings object this panel changes, so both see the
		// same modules.
		settingTableModel = new SettingTableModel(settings);
		settingTable = new SettingTable(settingTableModel);

		JScrollPane settingScrollPane = new JScrollPane(settingTable);
		// In a BorderLayout NORTH slot the width is stretched to the panel and only the 520-pixel
		// height counts, so the 0 width has no effect.
		settingScrollPane.setPreferredSize(new Dimension(0, 520));
		settingScrollPane.getViewport().setBackground(new Color(238, 238, 238));
		settingScrollPane.setOpaque(true);
		settingScrollPane.setBackground(new Color(238, 238, 238));

		Duration duration = settings.getDuration();
		JLabel lblDuration = new JLabel(HtmlRenderer.render(10, Font.BOLD, "Duration: "));

		JLabel lblHours = new JLabel("Hours");
		// The fields start from the TestSettings duration and pass marks; initData may overwrite
		// them with saved values.
		txHours = new JTextField(String.valueOf(duration.getHours().getValue()));
		txHours.setHorizontalAlignment(SwingConstants.CENTER);
		txHours.setPreferredSize(new Dimension(50, 24));

		JLabel lblMinutes = new JLabel("Minutes");
		txMinutes = new JTextField(String.valueOf(duration.getMinutes().getValue()));
		txMinutes.setHorizontalAlignment(SwingConstants.CENTER);
		txMinutes.setPreferredSize(new Dimension(50, 24));

		JLabel lblPassMarks = new JLabel(HtmlRenderer.render(10, Font.BOLD, "  Pass Marks (%): "));
		txPassMarks = new JTextField(String.valueOf(settings.getPassMarks().getValue()));
		txPassMarks.setHorizontalAlignment(SwingConstants.CENTER);
		txPassMarks.setPreferredSize(new Dimension(50, 24));

		JLabel lblNumber = new JLabel(HtmlRenderer.render(10, Font.BOLD, "  Total Questions: "));
		// The total is read-only and starts at 0; it changes only through setTotalQuestions.
		txTotalQuestions = new JTextField("0");
		txTotalQuestions.setEditable(false);
		txTotalQuestions.setHorizontalAlignment(SwingConstants.CENTER);
		txTotalQuestions.setPreferredSize(new Dimension(50, 24));
		txTotalQuestions.setBackground(Color.WHITE);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));
		// defaultBorder, headerPanel, bodyPanel, footerPanel and cbPurchase are not declared here,
		// so they come from LayoutPanel.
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

		// All four buttons route to actionPerformed, which tells them apart by event source.
		btnDeselect.addActionListener(this);
		btnRemember.addActionListener(this);
		btnDefault.addActionListener(this);
		btnStart.addActionListener(this);

		btnStart.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Enter on Start runs the same steps as the Start action. With no module chosen it
				// leaves the key to the default button, Start itself, whose action shows the warning.
				// Otherwise the key is consumed, so the default button does not start the exam again.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					settingTable.getSelectionModel().clearSelection();

					if (settingTable.isEditing())
						settingTable.getCellEditor().stopCellEditing();

					if (!settingTableModel.canStart()) {
						return;
					}
					// Consuming the key happens before the field check, so even when the fields
					// are rejected the default button does not also run Start.
					e.consume();

					if (!fieldsAreWholeNumbers()) {
						return;
					}
					int hours = Integer.valueOf(txHours.getText());
					int minutes = Integer.valueOf(txMinutes.getText());
					int passMarks = Integer.valueOf(txPassMarks.getText());

					settings.setTime(hours, minutes);
					settings.setPassMarks(passMarks);

					FenmeToGUI.fenmeToGUI.getMainWindow().selectPracticeMode();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}
		});

		// Pressing the mouse in this panel outside the table rows ends editing and clears the
		// selection
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {

			@Override
			public void eventDispatched(AWTEvent event) {
				// The listener is registered on the toolkit, so it receives every mouse event in
				// the application and filters for presses inside this panel.
				if (event instanceof java.awt.event.MouseEvent) {
					MouseEvent evt = (MouseEvent) event;

					if (evt.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isDescendingFrom(evt.getComponent(), SettingsPanel.this)) {
						// The point is converted into table coordinates; rowAtPoint looks only at
						// y and gives -1 above or below the rows, so presses in the header, the
						// input row or the footer count as outside.
						int row = settingTable.rowAtPoint(SwingUtilities.convertPoint(evt.getComponent(), evt.getPoint(), settingTable));

						if (row == -1) {
							if (settingTable.isEditing()) {
								settingTable.getCellEditor().stopCellEditing();
							}
							settingTable.getSelectionModel().clearSelection();
							// Focus moves to the panel so the table no longer holds it after the
							// selection is cleared.
							requestFocusInWindow();
						}
					} else if (evt.getID() == MouseEvent.MOUSE_CLICKED) {
						int column = settingTable.columnAtPoint(evt.getPoint());
						if (column == 2) {
						}
					}
				}

			}
		}, AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Sets the total questions.
	 * 
	 * @param totalQuestions
	 *            the new total questions
	 */
	public void setTotalQuestions(int totalQuestions) {
		// Only formats the number; it does not check it against the modules.
		txTotalQuestions.setText(String.valueOf(totalQuestions));
	}

	/**
	 * Shows an error box unless hours, minutes and pass marks are all whole numbers.
	 * 
	 * @return <code>true</code> if all three fields can be read
	 */
	private boolean fieldsAreWholeNumbers() {
		// Integer.valueOf does not trim and accepts only an optional sign and digits within int
		// range, so an empty field, " 2", "1.5" or "3000000000" all fail.
		try {
			Integer.valueOf(txHours.getText());
			Integer.valueOf(txMinutes.getText());
			Integer.valueOf(txPassMarks.getText());
			return true;
		} catch (NumberFormatException ex) {
			// The error box is parented to the main FenmeToGUI window, not this panel.
			JOptionPane.showMessageDialog(FenmeToGUI.fenmeToGUI, new String[] { "Hours, minutes and pass marks must be whole numbers!" }, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Update time and passmarks.
	 * 
	 * @param isDefault
	 *            the is default
	 */
	public void updateTimeAndPassmarks(boolean isDefault) {
		// true restores the configured duration and pass marks (Start changes the TestSettings
		// ones). false loads the deselect duration and pass marks.
		if (isDefault) {
			TestSettings defaults = ConfigurationServiceImpl.getInstance().getDefaultSettings();
			Duration duration = defaults.getDuration();
			// Only the text fields change here; TestSettings picks up these values when Start
			// reads the fields.
			txHours.setText(String.valueOf(duration.getHours().getValue()));
			txMinutes.setText(String.valueOf(duration.getMinutes().getValue()));
			txPassMarks.setText(String.valueOf(defaults.getPassMarks().getValue()));
		} else {
			// The deselect duration and pass marks come from the panel's own TestSettings, not
			// from the configuration service.
			Duration duration = settings.getDeselectDur();
			txHours.setText(String.valueOf(duration.getHours().getValue()));
			txMinutes.setText(String.valueOf(duration.getMinutes().getValue()));
			txPassMarks.setText(String.valueOf(settings.getDeselectPass().getValue()));
		}
	}

	/**
	 * Clear selection.
	 */
	public void clearSelection() {
		// The editor is stopped before the selection is cleared, the same order the button actions
		// use.
		if (settingTable.isEditing()) {
			settingTable.getCellEditor().stopCellEditing();
		}
		settingTable.getSelectionModel().clearSelection();
	}
}
