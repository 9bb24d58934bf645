/*
 * Opens a modal editor for a custom note on a question, prefilled with the stored note from
 * UserDataUtil. Save writes the text back, or removes the note when the text is empty. Save and
 * Close both store the dialog's current size in user preferences, and the next dialog opens at
 * that size (530 by 310 by default). A NoteDialogPopupMenu event queue stays pushed on the system
 * queue while the dialog is open.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.util.UserDataUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

/**
 * A note dialog box used to add a custom note to a question.
 */
public class NoteDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = -105970006952494478L;
	private String question;
	private String questionNumber;
	JTextPane noteTextPane;
	JScrollPane scrollPane;
	/**
	 * A per-package preferences node, so the stored width and height are shared by every
	 * NoteDialog.
	 */
	Preferences noteDialogPrefs = Preferences
			.userNodeForPackage(NoteDialog.class);

	public NoteDialog(String question, String questionNumber) {
		super(FenmeToGUI.fenmeToGUI, "Add Custom Note", true);
		this.questionNumber = questionNumber;
		this.question = question;
		// Create note content panel
		noteTextPane = new JTextPane();
		// Installs the text pane's popup-menu handling by pushing an event queue onto the system
		// queue; it is popped again once the dialog closes.
		NoteDialogPopupMenu popupMenu = new NoteDialogPopupMenu(noteTextPane);
		Toolkit.getDefaultToolkit().getSystemEventQueue()
				.push(popupMenu);
		noteTextPane.setPreferredSize(new Dimension(510, 240));
		noteTextPane.setEditable(true);
		// The question text is the key for lookup, saving and removal; the question number is
		// passed only when saving.
		String note = UserDataUtil.getNoteStr(this.question);
		if (note != null) {
			noteTextPane.setText(note);
		}		
		JScrollPane noteScrollPane = new JScrollPane(noteTextPane);
		noteScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		noteScrollPane.setPreferredSize(new Dimension(510, 260));
		noteScrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Create button panel
		JButton btnSave = new JButton("Save");
		JButton btnClose = new JButton("Close");
		btnSave.addActionListener(this);
		btnClose.addActionListener(this);
		JPanel btnPanel = new JPanel();
		btnPanel.setPreferredSize(new Dimension(0, 40));
		btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		btnPanel.add(btnSave);
		btnPanel.add(btnClose);
		// Add panels into content pane
		Container container = getContentPane();
		container.setLayout(new BorderLayout(1, 1));
		container.setPreferredSize(new Dimension(530, 310));
		container.add(noteScrollPane, BorderLayout.CENTER);
		container.add(btnPanel, BorderLayout.SOUTH);
		// The stored size overrides the content pane's 530 by 310 preferred size, and pack then
		// uses it.
		setPreferredSize(new Dimension(noteDialogPrefs.getInt("width", 530),
				noteDialogPrefs.getInt("height", 310)));
		pack();
		setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
		setVisible(true);
		// setVisible blocks on this modal dialog, so the queue is popped only after
		// actionPerformed has disposed it.
		popupMenu.pop();
	}
	public void actionPerformed(ActionEvent e) {
		// Any other command, such as Close, skips saving but still stores the size below.
		if (e.getActionCommand().equals("Save")) {
			String note = noteTextPane.getText();
			//If content is empty, remove note
			if (note == null || note.length() == 0) {
				UserDataUtil.removeNote(this.question);
			} else {		
				UserDataUtil.setNote(this.question, this.questionNumber, note);
			}
		}
		// The size is written as a string; getInt parses it back on the next open, so "612"
		// becomes 612.
		noteDialogPrefs.put("width", Integer.toString(this.getWidth()));
		noteDialogPrefs
				.put("height", Integer.toString(this.getHeight()));
		setVisible(false);
		dispose();
	}
}
