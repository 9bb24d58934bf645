package com.fenmeto.gui.component;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Event queue that NoteDialog pushes onto the system queue. Every event is dispatched as usual;
 * a popup trigger over this queue's own text pane then opens a Cut/Copy/Paste menu acting on that
 * pane. Each NoteDialog pushes a new queue while it is open and pops it once it closes, so the
 * menu always belongs to the open dialog's pane.
 */
public class NoteDialogPopupMenu extends EventQueue implements ActionListener {

	private final JTextPane textPane;
	private final JPopupMenu popupMenu = new JPopupMenu();
	private final JMenuItem itemCut = new JMenuItem("Cut");
	private final JMenuItem itemCopy = new JMenuItem("Copy");
	private final JMenuItem itemPaste = new JMenuItem("Paste");

	public NoteDialogPopupMenu(JTextPane textPane) {
		this.textPane = textPane;
		itemCut.addActionListener(this);
		itemCopy.addActionListener(this);
		itemPaste.addActionListener(this);
		popupMenu.add(itemCut);
		popupMenu.add(itemCopy);
		popupMenu.add(itemPaste);
	}

	@Override
	protected void dispatchEvent(AWTEvent event) {
		super.dispatchEvent(event);

		if (!(event instanceof MouseEvent)) {
			return;
		}
		MouseEvent me = (MouseEvent) event;
		// Press on some systems, release on Windows.
		if (!me.isPopupTrigger() || me.getComponent() == null) {
			return;
		}
		// A menu that is already open handles the click itself.
		if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
			return;
		}
		// The queue sees events of the window, so the pane is found under the mouse point.
		Component comp = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
		if (comp != textPane || !textPane.isShowing()) {
			return;
		}
		boolean hasSelection = textPane.getSelectionStart() != textPane.getSelectionEnd();
		itemCut.setEnabled(hasSelection && textPane.isEditable());
		itemCopy.setEnabled(hasSelection);
		itemPaste.setEnabled(textPane.isEditable());
		Point pt = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), textPane);
		popupMenu.show(textPane, pt.x, pt.y);
	}

	/** Lets NoteDialog hand dispatching back to the queue below once it closes. */
	@Override
	protected void pop() {
		super.pop();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == itemCut) {
			textPane.cut();
		} else if (e.getSource() == itemCopy) {
			textPane.copy();
		} else if (e.getSource() == itemPaste) {
			textPane.paste();
		}
		textPane.requestFocusInWindow();
	}
}
