/*
 * Builds and runs the practice-exam screen. The header holds the graphic, flag, view and menu
 * controls; the body holds a go-to field, the question panel and a statistics table; the footer
 * holds the exam buttons. Every control reports to actionPerformed on this panel, which dispatches
 * by event source. A session starts in initOrStop or newExam, which fetch a data service for the
 * stored settings from PracticeDataService, bind it to the stat table and advance to a question.
 * Submit stops the table and sets the static TEST_STATUS. Check Answers sets the static
 * WITH_ANSWER, which later Previous/Next moves pass on.
 */
package com.fenmeto.gui;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.QuestionPanel;
import com.fenmeto.gui.component.RendererGenerator;
import com.fenmeto.gui.component.ResultDialog;
import com.fenmeto.gui.component.StatTable;
import com.fenmeto.gui.component.StatTableModel;
import com.fenmeto.model.Record;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import javax.swing.SwingConstants;

public class PracticePanel extends FenmeToTestPanel
{
    private static final long serialVersionUID = 5992583971456981591L;

    /**
     * Static, so all instances share it; Submit sets it true, while New Exam and newExam set it
     * false.
     */
    public static boolean TEST_STATUS = false;
    
    /**
     * Null until initOrStop or newExam assigns it; getDataService returns it as is, so a caller
     * reaching it earlier gets null.
     */
    private DataService dataService;
    
    private TestSettings settings;
    
    /**
     * Static; Check Answers sets it true and newExam sets it false. Previous and Next pass it on,
     * so moves after Check Answers show answers.
     */
    public static boolean WITH_ANSWER = false;

    /**
     * Created in initFooterPanel. While an exam runs, Submit is enabled and New Exam and Check
     * Answers are off; Submit reverses this.
     */
    JButton btnNewExam, btnSubmit, btnCheckAnswers;

    /**
     * Created in initStatPanel, bound to each new data service, and stopped on Submit.
     */
    StatTable statTable;

    public PracticePanel(TestSettings settings)
    {
        super();
        this.settings = settings;
        // initUI must run first, because every line below uses components it creates.
        initUI();
        
        // Removes the "Resume Session" entry if it is present, then rebuilds the renderer with the
        // reduced item count.
        cbViewType.removeItem("Resume Session");
        cbViewType.updateUI();
        cbViewType.setRenderer(RendererGenerator.getPracticeViewMenuCBCellRender(
                                                               cbViewType.getRenderer(), cbViewType.getItemCount()));
        questionPanel.hiddenAnswer();
        // Listeners and keyboard actions can only attach once the components exist; both send
        // events to actionPerformed.
        registerListener();
        registerKeyboardAction();
        // Each of the five buttons becomes the root pane's default button when it gains focus, so
        // Enter triggers the last focused one; losing focus changes nothing.
        btnPrevious.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent fe)
            {
                getRootPane().setDefaultButton(btnPrevious);
            }

            public void focusLost(FocusEvent fe)
            {

            }
        });

        btnNext.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent fe)
            {
                getRootPane().setDefaultButton(btnNext);
            }

            public void focusLost(FocusEvent fe)
            {

            }
        });

        btnCheckAnswers.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent fe)
            {
                getRootPane().setDefaultButton(btnCheckAnswers);
            }

            public void focusLost(FocusEvent fe)
            {

            }
        });

        btnSubmit.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent fe)
            {
                getRootPane().setDefaultButton(btnSubmit);
            }

            public void focusLost(FocusEvent fe)
            {

            }
        });

        btnNewExam.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent fe)
            {
                getRootPane().setDefaultButton(btnNewExam);
            }

            public void focusLost(FocusEvent fe)
            {

            }
        });
    }

    /**
     * Header components must exist before initHeaderPanel adds them, and the body panels are
     * filled before initFooterPanel. The question panel receives this panel only after everything
     * else is built.
     */
    @Override
    public void initUI()
    {
        // Practice Exam panel - JPanel of header
        btnGraphic = new JButton("View Graphic");
        btnGraphic.setEnabled(false);
        btnFlag = new JButton("Apply Flag");
        btnFlag.setPreferredSize(new Dimension(96, 26));

        // RewordQuestions property read from property file
        if ("true".equals(PropertiesUtil.getProperty("RewordQuestions")))
        {
            // Only the exact property value "true" picks the list with reword entries; any other
            // value, or none, picks the list without them. The row count equals the item count, so
            // the popup lists every entry without scrolling.
            cbViewType = new JComboBox<String>(Constants.VIEW_TYPES_NOSUMMARY_PRACTICE);
            cbViewType.setRenderer(RendererGenerator.getViewMenuCBCellRender(
                                        cbViewType.getRenderer(), cbViewType.getItemCount()));
            cbViewType.setMaximumRowCount(cbViewType.getItemCount());
            cbViewType.updateUI();
        }
        else
        {
            cbViewType = new JComboBox<String>(Constants.VIEW_TYPES_NOREWORD_NOSUMMARY_PRACTICE);
            cbViewType.setRenderer(RendererGenerator.getViewMenuCBCellRender(
                                        cbViewType.getRenderer(), cbViewType.getItemCount()));
            cbViewType.setMaximumRowCount(cbViewType.getItemCount());
            cbViewType.updateUI();
        }
       
        cbViewType.setPreferredSize(new Dimension(118, 25));
        cbMenu = new JComboBox<String>(Constants.MENUS);
        cbMenu.setRenderer(RendererGenerator.getComboBoxCellRenderer(
                                     cbMenu.getRenderer(), cbMenu.getItemCount()));
        cbMenu.setPreferredSize(new Dimension(98, 25));
        // Built empty and not added to the header here; execGoTo and setMoudle select entries in
        // it.
        cbModuleType = new JComboBox<String>();
        cbModuleType.setRenderer(RendererGenerator.getComboBoxCellRenderer(
                                    cbModuleType.getRenderer(), cbModuleType.getItemCount()));
        cbModuleType.setPreferredSize(new Dimension(300, 25));
        initHeaderPanel();

        // body panel :(tips + GoTo) + question panel + stat panel
        lblTips = new JLabel();
        lblTips.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 0));
        lblTips.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTips.setHorizontalTextPosition(SwingConstants.RIGHT);
        txGoTo = new JTextField();
        txGoTo.setBorder(null);

        // The go-to font is bold on Windows and plain elsewhere; Windows XP also gets a 4-pixel
        // top inset.
        if (OsUtil.isWindows())
        {
            txGoTo.setFont(new Font("Font.Goto", Font.BOLD, 13));
            if (OsUtil.isWindowsXP())
            {
                txGoTo.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
            }
        }
        else
        {
            txGoTo.setFont(new Font("Font.Goto", Font.PLAIN, 13));
        }

        // The field background is a grey that differs between Windows and other systems.
        if (OsUtil.isWindows())
        {
            txGoTo.setBackground(new Color(214, 217, 223));
        }
        else
        {
            txGoTo.setBackground(new Color(232, 232, 232));
        }
        txGoTo.setPreferredSize(new Dimension(80, 28));
        txGoTo.setToolTipText("Click to input value then press Enter/Return");

        JPanel tipsPanel = new JPanel();
        tipsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tipsPanel.setBorder(defaultBorder);
        tipsPanel.add(lblTips);
        tipsPanel.add(txGoTo);

        questionPanel = new QuestionPanel();
        JPanel statPanel = initStatPanel();

        // The go-to row sits on top, the question in the centre and the statistics at the bottom.
        bodyPanel.add(tipsPanel, BorderLayout.NORTH);
        bodyPanel.add(questionPanel, BorderLayout.CENTER);
        bodyPanel.add(statPanel, BorderLayout.SOUTH);
        initFooterPanel();
        questionPanel.setPracticePanel(this);
    }

    /**
     * Compares the event source with each control in turn, and only the first match runs. Keyboard
     * shortcuts also arrive here with the button as source, which is why the flag button checks
     * the action command.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        int index;

        if (obj.equals(txGoTo))
        {
            try
            {
                // Integer.valueOf rejects text such as "" or "abc" with NumberFormatException; the
                // error dialog appears and no move happens. Text "7" leads to goTo(7, false,
                // false).
                index = Integer.valueOf(txGoTo.getText());
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(this, new String[] { "Input value must be a number!" },"Error", JOptionPane.ERROR_MESSAGE);
                return;
            }

            goTo(index, false, false);
        }
        else if (obj.equals(cbViewType))
        {
            changeViewType();
        }
        else if (obj.equals(cbMenu))
        {
            processMenu(cbMenu.getSelectedItem().toString());
        }
        else if (obj.equals(btnGraphic))
        {
            displayGraphic();
        }
        else if (obj.equals(btnFlag))
        {
            // A mouse click carries the button's label as its command, while the shortcuts send
            // "Change Flag" or "Clear All Flags". The command string therefore decides between
            // toggling the current flag and clearing them all.
            if (e.getActionCommand().equals("Apply Flag")
                || e.getActionCommand().equals("Clear Flag")
                || e.getActionCommand().equals("Change Flag"))
            {
                changeFlag();
            }
            else if (e.getActionCommand().equals("Clear All Flags"))
            {
                clearAllFlags();
                System.out.println("IN RESET ALL FLAGS PRACTICE");
            }
        }
        else if (obj.equals(btnNewExam))
        {
            // Acts only while New Exam is enabled, that is, after a Submit and before the next
            // exam starts.
            if (btnNewExam.isEnabled())
            {
                TEST_STATUS = false;
                newExam();
            }
        }
        else if (obj.equals(btnSubmit))
        {
            // The table is stopped first. The panel then switches to the ended state: New Exam and
            // Check Answers on, Submit and navigation off, and settings enabled again. The result
            // dialog is then opened for the session's data service.
            statTable.stop();

            TEST_STATUS = true;
            btnNewExam.setEnabled(true);
            btnCheckAnswers.setEnabled(true);
            btnSubmit.setEnabled(false);
            btnPrevious.setEnabled(false);
            btnNext.setEnabled(false);
            FenmeToGUI.fenmeToGUI.getMainWindow().setSettingsEnabled(true);
            new ResultDialog(settings, getDataService());
        }
        else if (obj.equals(btnCheckAnswers))
        {
            // Answer mode is switched on, the view resets to its first entry and the panel jumps
            // to question 1 with answers. Previous and Next come back only when the service
            // reports a neighbouring question.
            WITH_ANSWER = true;
            cbViewType.setSelectedIndex(0);
            goTo(1, WITH_ANSWER, false);

            if (!getDataService().isFirst())
            {
                btnPrevious.setEnabled(true);
            }

            if (!getDataService().isLast())
            {
                btnNext.setEnabled(true);
            }
        }
        else if (obj.equals(btnPrevious))
        {
            // Both directions pass WITH_ANSWER, so answers stay visible once Check Answers has
            // run.
            previousQuestion(WITH_ANSWER);
        }
        else if (obj.equals(btnNext))
        {
            nextQuestion(WITH_ANSWER);
        }
    }

    @Override
    public DataService getDataService()
    {
        return dataService;
    }
    
    /**
     * Reads the New Exam button state. It is therefore also true before the first newExam call,
     * since initFooterPanel leaves that button enabled.
     */
    public boolean isTestEnded()
    {
        return btnNewExam.isEnabled();
    }

    /**
     * Buttons are added left to right in this order. Only Check Answers starts disabled, and
     * cbPurchase comes from the superclass.
     */
    @Override
    public void initFooterPanel()
    {
        btnNewExam = new JButton("New Exam");
        btnSubmit = new JButton("Submit");
        btnCheckAnswers = new JButton("Check Answers");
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
    public void initHeaderPanel()
    {
        headerPanel.add(btnGraphic);
        headerPanel.add(btnFlag);
        headerPanel.add(cbViewType);
        headerPanel.add(cbMenu);
    }
    
    /**
     * Starts a session without touching button states or the view type, unlike newExam. It clears
     * any answer and advances with answers hidden.
     */
    @Override
    public void initOrStop()
    {
        dataService = PracticeDataService.getInstance(settings);
        statTable.init(settings, dataService);
        questionPanel.clearAnswer();
        nextQuestion(false);
    }

    /**
     * The preferred height is fixed at 185 pixels; width 0 is fine because the body's BorderLayout
     * stretches its SOUTH child across. With both scroll bars off, rows beyond the height are
     * clipped rather than scrolled.
     */
    @Override
    public JPanel initStatPanel()
    {
        statTable = new StatTable(new StatTableModel());
        JScrollPane statScrollPane = new JScrollPane(statTable);
        statScrollPane.setBackground(new Color(240, 240, 240));
        statScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        statScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        JPanel statPanel = new JPanel();
        statPanel.setLayout(new BorderLayout(0, 0));
        statPanel.setPreferredSize(new Dimension(0, 185));
        statPanel.add(statScrollPane, BorderLayout.CENTER);
        statScrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        return statPanel;
    }

    /**
     * Does nothing here; in this panel answers appear through the WITH_ANSWER flag passed to
     * navigation.
     */
    @Override
    public void showAnswer()
    {

    }
    
    /**
     * Resets answer mode, submit status and view, then builds a fresh data service.
     * statTable.init must follow getInstance so it receives the new service.
     */
    public void newExam()
    {
        // Both static flags are cleared before anything else, so later navigation hides answers.
        WITH_ANSWER = false;
        TEST_STATUS = false;
        cbViewType.setSelectedIndex(0);
        
        dataService = PracticeDataService.getInstance(settings);
        // The new service is set to "View All" and moved with goTo(0), which puts it in a known
        // starting state. nextQuestion then advances only after the table is bound.
        getDataService().setViewType("View All");
        goTo(0, false, false);
        
        statTable.init(settings, getDataService());
        
        nextQuestion(false);

        // Running-exam state: Submit and Next on, New Exam and Check Answers off; Previous is left
        // as it was.
        btnSubmit.setEnabled(true);
        btnNewExam.setEnabled(false);
        btnCheckAnswers.setEnabled(false);
        btnNext.setEnabled(true);

        // Settings are locked during an exam only on Windows; on other systems they stay enabled.
        if (OsUtil.isWindows())
        {
            FenmeToGUI.fenmeToGUI.getMainWindow().setSettingsEnabled(false);
        }
        else
        {
            FenmeToGUI.fenmeToGUI.getMainWindow().setSettingsEnabled(true);
        }

        updateUI();
    }

    // Space/Enter on the navigation buttons; Meta (macOS) or Ctrl (others) shortcuts for the rest
    private void registerKeyboardAction()
    {
        // Each registered action sends an event whose source is the button, so actionPerformed
        // handles it like a click.
        btnPrevious.registerKeyboardAction(this, "Previous",
                        KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
                        JComponent.WHEN_FOCUSED);

         btnPrevious.registerKeyboardAction(this, "Previous",
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        JComponent.WHEN_FOCUSED);

        btnNext
                        .registerKeyboardAction(this, "Next",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
                                        JComponent.WHEN_FOCUSED);

        btnNext
                        .registerKeyboardAction(this, "Next",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                        JComponent.WHEN_FOCUSED);

        // This extra binding lets Enter fire Next from anywhere in the focused window, not only
        // while Next has focus.
        btnNext
                        .registerKeyboardAction(this, "Next",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        btnCheckAnswers
                        .registerKeyboardAction(this, "Check Answers",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                                        JComponent.WHEN_FOCUSED);

        if (!OsUtil.isMac())
        {
            btnGraphic.registerKeyboardAction(this, "View Graphic",
                            KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Ctrl+L and Ctrl+Shift+L both come from the flag button, so only their command
            // strings tell them apart.
            btnFlag.registerKeyboardAction(this, "Change Flag",
                            KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

            btnFlag.registerKeyboardAction(this, "Clear All Flags",
                            KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

            btnNewExam.registerKeyboardAction(this, "New Exam",
                            KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

            btnSubmit.registerKeyboardAction(this, "Submit",
                            KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        else
        {
            // On macOS the same letters use the Command (Meta) modifier instead of Ctrl.
            btnGraphic.registerKeyboardAction(this, "View Graphic",
                            KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.META_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

            btnFlag.registerKeyboardAction(this, "Change Flag",
                            KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.META_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

            btnFlag.registerKeyboardAction(this, "Clear All Flags",
                            KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.META_MASK | InputEvent.SHIFT_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

            btnNewExam.registerKeyboardAction(this, "New Exam",
                            KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.META_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

            btnSubmit.registerKeyboardAction(this, "Submit",
                            KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.META_MASK),
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    /**
     * The same listener, this panel, serves every control. cbModuleType gets no listener, so
     * selecting in it triggers nothing here.
     */
    void registerListener()
    {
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
    

    /**
     * The record is fetched first so its module can be selected. If goToRecord throws, the
     * exception propagates before any answer is cleared or any move happens.
     */
    public void execGoTo(int index) throws Exception
    {
        Record record = getDataService().goToRecord(index);
        cbModuleType.setSelectedItem(record.getModuleType());
        clearAnswer();
        goTo(index, false, false);
        updateUI();
    }

    public void clearAnswer()
    {
        questionPanel.clearAnswer();
        updateUI();
    }

    /**
     * Only selects the record's module in the combo and does not move to the record.
     */
    public void setMoudle(Record record)
    {
        cbModuleType.setSelectedItem(record.getModuleType());
    }
}
