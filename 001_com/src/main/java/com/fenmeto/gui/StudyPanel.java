package com.fenmeto.gui;

import com.fenmeto.gui.component.NoteDialog;
import com.fenmeto.model.Module;
import com.fenmeto.model.Record;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.model.userdata.Session;
import com.fenmeto.service.DataService;
import com.fenmeto.service.StudyDataService;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.UserDataUtil;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Study screen: the candidate walks through the pool module by module, answers, and reveals the
 * answer on demand or as soon as exactly the right choices are ticked.
 */
public class StudyPanel extends FenmeToTestPanel
{
    private static final long serialVersionUID = -3104417553815265371L;

    private DataService dataService;

    private TestSettings settings;

    JButton btnNote, btnAnswer;

    /**
     * True while a selection in cbModuleType should load that module. Code that only syncs the
     * combo to the shown record clears it around the selection.
     */
    boolean triggerRecordReset = true;

    public StudyPanel(TestSettings settings)
    {
        super();
        this.settings = settings;
        // The data service must exist before initUI, whose header lists its modules.
        dataService = StudyDataService.getInstance(settings);
        initUI();
        for (Module m : getDataService().getModules())
        {
            cbModuleType.addItem(m.getType());
        }
        showFirstQuestion();
        questionPanel.setStudyPanel(this);
        registerListener();
        registerKeyboardAction();
        // Whichever button holds focus becomes the root pane's default button, so Enter activates
        // the focused one.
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

        btnAnswer.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent fe)
            {
                getRootPane().setDefaultButton(btnAnswer);
            }

            public void focusLost(FocusEvent fe)
            {

            }
        });
    }

    /**
     * Keyboard bindings registered below call this with the button as source, so one source check
     * serves both clicks and shortcuts.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        int index;

        if (obj.equals(txGoTo))
        {
            try
            {
                index = Integer.valueOf(txGoTo.getText());
            }
            catch (NumberFormatException ex)
            {
                JOptionPane.showMessageDialog(FenmeToGUI.fenmeToGUI, new String[] { "Input value must be a number!" },
                                        "Error",
                                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            Record record = getDataService().goToRecord(index);
            if (record != null)
            {
                setMoudle(record);
            }
            clearAnswer();
            goTo(index, false, false);
            btnAnswer.setEnabled(true);
        }
        else if (obj.equals(cbModuleType))
        {
            if (cbModuleType.getSelectedItem() == null || !triggerRecordReset)
            {
                return;
            }
            getDataService().setViewType("View All");
            currentViewType = "View All";
            cbViewType.setSelectedIndex(0);
            // changeModule leaves the position just before the module's first record.
            ((StudyDataService) getDataService()).changeModule(cbModuleType.getSelectedItem().toString().trim());
            nextButtonCliecked(false);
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
            if (e.getActionCommand().equals("Apply Flag")
                || e.getActionCommand().equals("Clear Flag")
                || e.getActionCommand().equals("Change Flag"))
            {
                changeFlag();
            }
            else if (e.getActionCommand().equals("Clear All Flags"))
            {
                clearAllFlags();
            }
        }
        else if (obj.equals(btnNote))
        {
            if (e.getActionCommand().equals("Add Note")
                || e.getActionCommand().equals("Show Note")
                || e.getActionCommand().equals("Change Note"))
            {
                changeNote();
            }
            else if (e.getActionCommand().equals("Clear All Notes"))
            {
                clearAllNotes();
            }
            else if (e.getActionCommand().equals("Clear Note"))
            {
                // The note is keyed by the question's description text.
                UserDataUtil.removeNote(questionPanel.getRecord().getQuestion().getQuesDesc());
                btnNote.setText("Add Note");
            }
        }
        else if (obj.equals(btnAnswer))
        {
            showAnswer();
            btnAnswer.setEnabled(false);
            btnNext.requestFocus();
        }
        else if (obj.equals(btnPrevious))
        {
            previousButtonClicked(false);
        }
        else if (obj.equals(btnNext))
        {
            nextButtonCliecked(false);
        }
    }

    @Override
    public DataService getDataService()
    {
        return dataService;
    }

    @Override
    public void initHeaderPanel()
    {
        btnNote = new JButton("Add Note");
        headerPanel.add(btnGraphic);
        headerPanel.add(btnFlag);
        headerPanel.add(btnNote);
        headerPanel.add(cbModuleType);
        headerPanel.add(cbViewType);
        headerPanel.add(cbMenu);
    }

    @Override
    public void initFooterPanel()
    {
        btnAnswer = new JButton("Show Answer");
        btnPrevious = new JButton("Previous");
        btnNext = new JButton("Next");

        footerPanel.add(btnAnswer);
        footerPanel.add(btnPrevious);
        footerPanel.add(btnNext);
        footerPanel.add(cbPurchase);
    }

    /**
     * Study has no statistics, so the body's bottom stays empty.
     */
    @Override
    public JPanel initStatPanel()
    {
        return new JPanel();
    }

    /**
     * Reset All: reloads the pool, dropping answers and flags, and starts again at the first
     * question of the first module.
     */
    @Override
    public void initOrStop()
    {
        dataService = StudyDataService.getInstance(settings);
        showFirstQuestion();
    }

    @Override
    public void showAnswer()
    {
        questionPanel.showAnswer(getDataService().getAnswer());
    }

    public void previousButtonClicked(boolean showAnswer)
    {
        previousQuestion(showAnswer);
    }

    public void nextButtonCliecked(boolean showAnswer)
    {
        nextQuestion(showAnswer);
    }

    /**
     * Every way to another question (moves, views, jumps, Clear All Flags, Resume Session, Reset
     * All) comes through here: the answer is hidden again, the note button reads that question's
     * note state and the module follows the question. At the start or end of the pool nothing is
     * shown, so the answer stays.
     */
    @Override
    protected void displayQuestion(Record record, boolean withAnswer)
    {
        boolean other = record != questionPanel.getRecord();
        super.displayQuestion(record, withAnswer);
        if (other)
        {
            followModule(record);
            clearAnswer();
            btnAnswer.setEnabled(true);
        }
    }

    /**
     * Called on every tab switch; a failure to write the user data is only printed.
     */
    public void saveSession()
    {
        try
        {
            Session session = new Session();
            session.setLastRecordId(getDataService().getCurrentRecordId());
            UserDataUtil.saveSession(session);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * JPanel's constructor calls this before any field of this class exists.
     */
    @Override
    public void updateUI()
    {
        super.updateUI();
        if (btnNote == null || questionPanel == null || questionPanel.getRecord() == null)
        {
            return;
        }
        if (UserDataUtil.hasNote(questionPanel.getRecord().getQuestion().getQuesDesc()))
        {
            btnNote.setText("Show Note");
        }
        else
        {
            btnNote.setText("Add Note");
        }
    }

    protected void changeNote()
    {
        Record record = questionPanel.getRecord();
        new NoteDialog(record.getQuestion().getQuesDesc(), String.valueOf(record.getId()));
        updateUI();
    }

    protected void clearAllNotes()
    {
        UserDataUtil.clearNotes();
        updateUI();
    }

    // Space/Enter on the navigation buttons; Meta (macOS) or Ctrl (others) shortcuts for the rest
    private void registerKeyboardAction()
    {
        btnPrevious.registerKeyboardAction(this, "Previous",
                        KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
                        JComponent.WHEN_FOCUSED);

        btnPrevious.registerKeyboardAction(this, "Previous",
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        JComponent.WHEN_FOCUSED);

        btnNext.registerKeyboardAction(this, "Next",
                        KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
                        JComponent.WHEN_FOCUSED);

        btnNext.registerKeyboardAction(this, "Next",
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        JComponent.WHEN_FOCUSED);

        // Window-wide Enter means Next, but a focused component's own Enter binding (Previous,
        // Show Answer, txGoTo) is processed first.
        btnNext.registerKeyboardAction(this, "Next",
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        btnAnswer.registerKeyboardAction(this, "Show Answer",
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        JComponent.WHEN_FOCUSED);

        int mask = OsUtil.isMac() ? InputEvent.META_MASK : InputEvent.CTRL_MASK;

        btnGraphic.registerKeyboardAction(this, "View Graphic",
                        KeyStroke.getKeyStroke(KeyEvent.VK_G, mask),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        btnFlag.registerKeyboardAction(this, "Change Flag",
                        KeyStroke.getKeyStroke(KeyEvent.VK_L, mask),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        btnFlag.registerKeyboardAction(this, "Clear All Flags",
                        KeyStroke.getKeyStroke(KeyEvent.VK_L, mask | InputEvent.SHIFT_MASK),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The view menu's Clear All Notes presses one of these through a Robot: Meta on macOS,
        // Ctrl elsewhere.
        btnNote.registerKeyboardAction(this, "Clear All Notes",
                        KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        btnNote.registerKeyboardAction(this, "Clear All Notes",
                        KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.META_MASK | InputEvent.SHIFT_MASK),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    void registerListener()
    {
        txGoTo.addActionListener(this);
        cbModuleType.addActionListener(this);
        cbViewType.addActionListener(this);
        cbMenu.addActionListener(this);
        btnGraphic.addActionListener(this);
        btnFlag.addActionListener(this);
        btnNote.addActionListener(this);
        btnAnswer.addActionListener(this);
        btnPrevious.addActionListener(this);
        btnNext.addActionListener(this);
    }

    /**
     * Syncs the module combo to the target record, clears the answer, then moves.
     */
    public void execGoTo(int index) throws Exception
    {
        Record record = getDataService().goToRecord(index);
        setMoudle(record);
        clearAnswer();
        goTo(index, false, false);
        btnAnswer.setEnabled(true);
        updateUI();
    }

    public void clearAnswer()
    {
        questionPanel.clearAnswer();
        updateUI();
    }

    public void setMoudle(Record record)
    {
        triggerRecordReset = false;
        cbModuleType.setSelectedItem(record.getModuleType());
        triggerRecordReset = true;
    }

    private void showFirstQuestion()
    {
        triggerRecordReset = false;
        cbModuleType.setSelectedIndex(0);
        triggerRecordReset = true;
        ((StudyDataService) getDataService()).changeModule(cbModuleType.getSelectedItem().toString());
        nextButtonCliecked(false);
    }

    // The shown question's module becomes the data service's one (View Summary lists that) and
    // the combo's, keeping the position. The combo's listener is not told: ReviewPanel's resets
    // the view on any module selection, which would end a View Flagged walk at a module border.
    private void followModule(Record record)
    {
        String module = record.getModuleType();
        StudyDataService service = (StudyDataService) getDataService();
        if (!module.equals(service.getCurrentModule()))
        {
            int id = service.getCurrentRecordId();
            service.changeModule(module);
            service.setCurrentRecordId(id);
        }
        if (!module.equals(cbModuleType.getSelectedItem()))
        {
            cbModuleType.removeActionListener(this);
            cbModuleType.setSelectedItem(module);
            cbModuleType.addActionListener(this);
        }
    }
}
