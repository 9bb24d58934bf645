/*
 * Builds the practice-exam screen on FenmeToTestPanel: a header of Graphic and flag buttons with
 * view and menu lists, a tips row with a go-to field, the question panel, a stat table and a
 * footer of exam buttons. A single actionPerformed, registered on each of these components, routes
 * every event by its source. An exam runs New Exam, then navigation, then Submit, then optionally
 * Check Answers. New Exam fetches a PracticeDataService and starts the stat table, Submit stops
 * the table and opens the result dialog, and Check Answers replays from question 1 with answers
 * shown. The dataService field is null until newExam runs and is set back to null by initOrStop,
 * so anything that reads getDataService depends on that order.
 */
package com.fenmeto.gui;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.IndentedRenderer;
import com.fenmeto.gui.component.QuestionPanel;
import com.fenmeto.gui.component.ResultDialog;
import com.fenmeto.gui.component.StatTable;
import com.fenmeto.gui.component.StatTableModel;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.DataService;
import com.fenmeto.service.PracticeDataService;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.PropertiesUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Defines a practice panel
 * 
 */
public class PracticePanel extends FenmeToTestPanel{
	private static final long serialVersionUID = 5992583971456981591L;

	/**
	 * Returned by getDataService; it stays null until newExam and becomes null again after
	 * initOrStop.
	 */
	private DataService dataService;
	
	private TestSettings settings;
	
	/**
	 * Set only by Check Answers and cleared by newExam; Previous and Next pass it on, so moving
	 * through a checked exam keeps the answers visible.
	 */
	private boolean withAnswer = false;
	
	JButton btnNewExam;
	
	JButton btnSubmit;
	
	JButton btnCheckAnswers;
	
	StatTable statTable;
	

	/**
	 * Constructor.
	 * 
	 * @param settings
	 *            the test settings
	 */
	public PracticePanel(TestSettings settings) {
		this.settings = settings;
		// initUI creates cbViewType, questionPanel and all buttons, so the lines after it depend
		// on running it first.
		initUI();
	
		// removeItem leaves the list unchanged when no such entry exists.
		cbViewType.removeItem("Resume Session");
		questionPanel.hiddenAnswer();
		// Listeners and shortcuts are attached only after every component they name has been
		// built.
		registerListener();
		registerKeyboardAction();
		
	}
	
	/**
	 * Initializes UI components.
	 */
	@Override
	public void initUI() {
		/* Initialize the header buttons */
		btnGraphic = new JButton("Graphic");
		btnGraphic.setEnabled(false);
		btnFlag = new JButton("Apply Flag");
		btnFlag.setPreferredSize(new Dimension(96, 26));
		
		// Only the exact text "true" picks the list with rewording; a missing property fails the
		// equals test and falls to the shorter list.
		if("true".equals(PropertiesUtil.getProperty("RewordQuestions"))) {
			cbViewType = new JComboBox<String>(Constants.VIEW_TYPES_NOSUMMARY);
			// The row count is set to the item count so the whole list drops down without a
			// scrollbar.
			cbViewType.setMaximumRowCount(cbViewType.getItemCount());
			cbViewType.updateUI();
		} else {
			cbViewType = new JComboBox<String>(Constants.VIEW_TYPES_NOREWORD_NOSUMMARY);
			cbViewType.setMaximumRowCount(cbViewType.getItemCount());
			cbViewType.updateUI();
		}
		
		// Windows gets the indented renderer; other systems keep their own renderer and set this
		// client property instead.
		if (OsUtil.isWindows()) {
			cbViewType.setRenderer(new IndentedRenderer());
		} else {
			cbViewType.putClientProperty("JComboBox.isSquare", Boolean.FALSE);
		}
		cbViewType.setPreferredSize(new Dimension(118, 25));
					
		cbMenu = new JComboBox<String>(Constants.MENUS);
		if (OsUtil.isWindows()) {
			cbMenu.setRenderer(new IndentedRenderer());
		}
		cbMenu.setPreferredSize(new Dimension(98, 25));
			
		cbModuleType = new JComboBox<String>();
		if (OsUtil.isWindows()) {
			cbModuleType.setRenderer(new IndentedRenderer());
		}
		cbModuleType.setPreferredSize(new Dimension(300, 25));
			
		// initHeaderPanel adds btnGraphic, btnFlag, cbViewType and cbMenu, so all four must
		// already exist; cbModuleType is built but not added to the header here.
		initHeaderPanel();
	
		/* Construct the body panel */
		lblTips = new JLabel();
		lblTips.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 0));
		lblTips.setHorizontalAlignment(JLabel.RIGHT);
		lblTips.setHorizontalTextPosition(JLabel.RIGHT);
		txGoTo = new JTextField();
		txGoTo.setBorder(null);
		// The go-to field is borderless and tinted to match the surrounding background, which
		// differs on Windows and elsewhere.
		if (OsUtil.isWindows()) {
			txGoTo.setFont(new Font("Font.Goto", Font.BOLD, 13));
			if(OsUtil.isWindowsXP()) {
				txGoTo.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
			}
		} else {
			txGoTo.setFont(new Font("Font.Goto", Font.PLAIN, 13));
		}
		
		if(OsUtil.isWindows()) {
			txGoTo.setBackground(new Color(214, 217, 223));
		} else {
			txGoTo.setBackground(new Color(238, 238, 238));
		}
		
		txGoTo.setPreferredSize(new Dimension(80, 28));
		txGoTo.setToolTipText("Click to input value then press Enter/Return");
		
		JPanel tipsPanel = new JPanel();
		tipsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tipsPanel.setBorder(defaultBorder);
		tipsPanel.add(lblTips);
		tipsPanel.add(txGoTo);
		

		// The constructor calls hiddenAnswer on this panel once initUI returns, so practice
		// questions start without their answers.
		questionPanel = new QuestionPanel();

		JPanel statPanel = initStatPanel();
		
		bodyPanel.add(tipsPanel, BorderLayout.NORTH);
		bodyPanel.add(questionPanel, BorderLayout.CENTER);
		bodyPanel.add(statPanel, BorderLayout.SOUTH);
	
		// The footer holds the navigation buttons used by registerKeyboardAction and
		// registerListener.
		initFooterPanel();
	}
	
	/**
	 * Handles action performed event
	 * 
	 * @param e
	 *            the action event
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// Go-to parses the typed text as an integer: "12" moves to question 12 with answers
		// hidden, while "abc" or an empty field shows an error and leaves the position unchanged.
		if (obj.equals(txGoTo)) {
			int index;
			try {
				index = Integer.valueOf(txGoTo.getText());
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(FenmeToGUI.fenmeToGUI,
						new String[] { "Input value must be a number!" }, "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			goTo(index, false, false);
		} else if (obj.equals(cbViewType)) {
			changeViewType();
		} else if (obj.equals(cbMenu)) {
			// Handle view button menu
			processMenu(cbMenu.getSelectedItem().toString());
		} else if (obj.equals(btnGraphic)) {
			displayGraphic();
		} else if (obj.equals(btnFlag)) {
			// A click sends the button's label as the command, while the keyboard shortcuts send
			// "Change Flag" or "Clear All Flags", so the command picks between a single flag and
			// clearing them all.
			if (e.getActionCommand().equals("Apply Flag")
					|| e.getActionCommand().equals("Clear Flag")
					|| e.getActionCommand().equals("Change Flag")) {
				changeFlag();
			} else if (e.getActionCommand().equals("Clear All Flags")) {
				clearAllFlags();
			}
		} else if (obj.equals(btnNewExam)) {
			// New Exam is disabled while an exam runs; this check keeps an event from that source
			// from starting a second exam mid-way.
			if (btnNewExam.isEnabled()) {
				newExam();
			}
		} else if (obj.equals(btnSubmit)) {
			// Submit ends the exam: it stops the stat table, turns off Submit and both navigation
			// buttons, turns on New Exam and Check Answers, unlocks the settings and shows the
			// results for the finished data service.
			statTable.stop();
			btnNewExam.setEnabled(true);
			btnCheckAnswers.setEnabled(true);
			btnSubmit.setEnabled(false);
			btnPrevious.setEnabled(false);
			btnNext.setEnabled(false);
			FenmeToGUI.fenmeToGUI.getMainWindow().setSettingsEnabled(true);
			new ResultDialog(settings, getDataService());
		} else if (obj.equals(btnCheckAnswers)) {
			// Check Answers replays from question 1 with answers shown; Previous and Next are
			// re-enabled only where the data service reports a neighbouring question.
			withAnswer = true;
			goTo(1, withAnswer ,false);
			if(!getDataService().isFirst()) {
				btnPrevious.setEnabled(true);
			}
			if (!getDataService().isLast()) {
				btnNext.setEnabled(true);
			} 
		} else if (obj.equals(btnPrevious)) {
			// withAnswer is passed along so navigation after Check Answers keeps showing answers.
			previousQuestion(withAnswer);
		} else if (obj.equals(btnNext)) {
			nextQuestion(withAnswer);
		}
	}

	@Override
	public DataService getDataService() {
		return dataService;
	}
	
	@Override
	public void initFooterPanel() {
		/* Construct the footer panel */
		btnNewExam = new JButton("New Exam");
		btnSubmit = new JButton("Submit");
		btnCheckAnswers = new JButton("Check Answers");
		// Check Answers starts off and is enabled only by Submit.
		btnCheckAnswers.setEnabled(false);
		btnPrevious = new JButton("Previous");
		btnNext = new JButton("Next");
		
		footerPanel.add(btnNewExam);
		footerPanel.add(btnSubmit);
		footerPanel.add(btnCheckAnswers);
		footerPanel.add(btnPrevious);
		footerPanel.add(btnNext);
		footerPanel.add(cbPurchase);
	}

	@Override
	public void initHeaderPanel() {
		headerPanel.add(btnGraphic);
		headerPanel.add(btnFlag);
		headerPanel.add(cbViewType);
		headerPanel.add(cbMenu);
	}
	
	@Override
	public void initOrStop() {
		// Stopping the table and dropping the data service leaves the panel with no exam until the
		// next newExam.
		statTable.stop();
		dataService = null;
	}
	
	@Override
	public JPanel initStatPanel() {
		statTable = new StatTable(new StatTableModel());
		JScrollPane statScrollPane = new JScrollPane(statTable);
		statScrollPane.setBackground(new Color(240, 240, 240));
		statScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		statScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

		JPanel statPanel = new JPanel();
		statPanel.setLayout(new BorderLayout(0, 0));
		// A width of 0 lets BorderLayout's SOUTH area stretch the panel across the body, while 185
		// fixes its height.
		statPanel.setPreferredSize(new Dimension(0, 185));
		statPanel.add(statScrollPane, BorderLayout.CENTER);
		statScrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		return statPanel;
	}
	
	public void newExam() {
		// The data service must be obtained first, because statTable.init and nextQuestion both
		// read it through getDataService.
		dataService = PracticeDataService.getInstance(settings);
		statTable.init(settings, getDataService());
		// A fresh exam always starts with answers hidden, even after Check Answers was used on the
		// previous one.
		withAnswer = false;
		nextQuestion(false);

		btnSubmit.setEnabled(true);
		btnNewExam.setEnabled(false);
		btnCheckAnswers.setEnabled(false);
		
		// Settings are locked during the exam on Windows and left enabled on other systems.
		if(OsUtil.isWindows()) {
			FenmeToGUI.fenmeToGUI.getMainWindow().setSettingsEnabled(false);
		} else {
			FenmeToGUI.fenmeToGUI.getMainWindow().setSettingsEnabled(true);
		}
	}
	
	
	/**
	 * Register keyboard action.
	 */
	private void registerKeyboardAction() {
		// Each shortcut fires actionPerformed with its button as the source and the given string
		// as the command; Windows uses Ctrl, other systems use Meta, and adding Shift to F clears
		// all flags.
		btnPrevious.registerKeyboardAction(this, "Previous",
				KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
				JComponent.WHEN_FOCUSED);
		btnPrevious.registerKeyboardAction(this, "Next", KeyStroke
				.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
		if (OsUtil.isWindows()) {
			btnGraphic.registerKeyboardAction(this, "Graphic", KeyStroke
					.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnFlag
					.registerKeyboardAction(this, "Change Flag", KeyStroke
							.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnFlag
					.registerKeyboardAction(this, "Clear All Flags", KeyStroke
							.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK
									+ InputEvent.SHIFT_MASK),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnNewExam
					.registerKeyboardAction(this, "New Exam", KeyStroke
							.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK),
							JComponent.WHEN_IN_FOCUSED_WINDOW);		
			btnSubmit
					.registerKeyboardAction(this, "Submit", KeyStroke
							.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
		} else {
			btnGraphic.registerKeyboardAction(this, "Graphic", KeyStroke
					.getKeyStroke(KeyEvent.VK_G, InputEvent.META_MASK),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnFlag
					.registerKeyboardAction(this, "Change Flag", KeyStroke
							.getKeyStroke(KeyEvent.VK_F, InputEvent.META_MASK),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnFlag
					.registerKeyboardAction(this, "Clear All Flags", KeyStroke
							.getKeyStroke(KeyEvent.VK_F, InputEvent.META_MASK
									+ InputEvent.SHIFT_MASK),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnNewExam
					.registerKeyboardAction(this, "New Exam", KeyStroke
							.getKeyStroke(KeyEvent.VK_N, InputEvent.META_MASK),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnSubmit
					.registerKeyboardAction(this, "Submit", KeyStroke
							.getKeyStroke(KeyEvent.VK_M, InputEvent.META_MASK),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}
	/**
	 * Listeners the components.
	 */
	void registerListener() {
		// Every component that actionPerformed tests by source is registered here with this panel
		// as its listener.
		txGoTo.addActionListener(this);
		cbViewType.addActionListener(this); 
		cbMenu.addActionListener(this);
		btnGraphic.addActionListener(this);
		btnFlag.addActionListener(this);
		btnNewExam.addActionListener(this);
		btnSubmit.addActionListener(this);
		btnCheckAnswers.addActionListener(this);
		btnPrevious.addActionListener(this);
		btnNext.addActionListener(this);
	}
}
