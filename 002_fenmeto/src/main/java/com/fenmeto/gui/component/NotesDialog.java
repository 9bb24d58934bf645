/*
 * Shows every stored note as read-only HTML in a modal 800 by 600 dialog. A bold title sits at the
 * top, the scrollable notes fill the middle and a Close button sits below. The notes text from
 * UserDataUtil.getNotesString is rewritten by two rounds of string replacement before display. The
 * constructor blocks at setVisible(true) until actionPerformed hides and disposes the dialog.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.service.DataService;
import com.fenmeto.util.HtmlRenderer;
import com.fenmeto.util.UserDataUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

/**
 * @See: UserDataUtil
 */
public class NotesDialog extends JDialog implements ActionListener {
	
	private static final long serialVersionUID = -1029719630895352025L;
	JLabel lblTitle;
	JTextPane txpContent; 
	
	public NotesDialog(DataService dataService) {
		super(FenmeToGUI.fenmeToGUI, "Notes", true);					
		Container container = this.getContentPane();		
		container.setLayout(new BorderLayout(1, 1));
		container.setPreferredSize(new Dimension(800, 600));		
		//Create title
		JLabel lblTitle = new JLabel(HtmlRenderer.render(20, Font.BOLD, "View All Notes"));
		lblTitle.setBorder(BorderFactory.createEmptyBorder(10,20,5,20));
		lblTitle.setMaximumSize(new Dimension(750, 90));
		lblTitle.setMinimumSize(new Dimension(750, 30));
		lblTitle.setPreferredSize(new Dimension(750, 50));
		JScrollPane titleScrollPane = new JScrollPane(lblTitle);
		titleScrollPane.setBorder(null);		
		titleScrollPane.setMaximumSize(new Dimension(750, 50));
		titleScrollPane.setPreferredSize(new Dimension(750, 50));
		//Create content
		txpContent = new JTextPane();
		txpContent.setContentType("text/html");	
		txpContent.setEditable(false);
		txpContent.setFocusable(false);
		String content = UserDataUtil.getNotesString();
		// The first pass drops a "<br/>" placed directly before a "#----------------------"
		// separator or before a "<ul", "<li>" or "<ol>" tag.
		content = content.replace("<br/>#----------------------", "#----------------------").replace("<br/><ul", "<ul").
				replace("<br/><li>", "<li>").replace("<br/><ol>", "<ol>");
		// The second pass turns each "-------#" into the dashes followed by two breaks, strips the
		// leading "#" from "#----------------------" and converts every remaining "<br/>" to
		// "<br>". For example, "<br/>#----------------------" ends up as "----------------------"
		// after both passes.
		content = content.replace("-------#", "-------<br/><br>").replace("#----------------------", "----------------------").replaceAll("<br/>", "<br>");
		txpContent.setText(content);
		// Setting the caret to 0 puts the start of the notes in view.
		txpContent.setCaretPosition(0);		
		txpContent.setBorder(BorderFactory.createEmptyBorder(5,20,5,20));		
		JScrollPane contentScrollPane = new JScrollPane(txpContent);
		contentScrollPane.setBorder(BorderFactory.createEmptyBorder(5,20,5,20));		
		contentScrollPane.setPreferredSize(new Dimension(750, 500));
		//Buttons
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(this);		
		// Enter closes the dialog from anywhere in its window.
		btnClose.registerKeyboardAction(this, "Close", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		JPanel closePanel = new JPanel();
		closePanel.setPreferredSize(new Dimension(800, 40));
		closePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		closePanel.add(btnClose);	
		// Add panels into content pane
		container.add(titleScrollPane, BorderLayout.NORTH);
		container.add(contentScrollPane, BorderLayout.CENTER);
		container.add(closePanel, BorderLayout.SOUTH);
		setSize(new Dimension(800, 600));
		setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
		pack();
		setVisible(true);
	}
	
	/**
	 * The Close button and the Enter key both land here.
	 */
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
