/*
 * Draws each node of the update file tree with an icon picked from the status of the TreeFile in
 * its user object. Status 1 shows the error icon, 2 and 3 each show their own icon, and any other
 * value shows the ok icon.
 */
package com.fenmeto.update;

import com.fenmeto.Constants;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree Cell Renderer
 */
public class TreeCellRender extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 7347122479973183538L;
	private final Icon okIcon = new ImageIcon(Constants.PATH_IMAGE + "ok.gif");
	private final Icon oldIcon = new ImageIcon(Constants.PATH_IMAGE + "error.gif");
	private final Icon upIcon = new ImageIcon(Constants.PATH_IMAGE + "yes.png");
	private final Icon up2Icon = new ImageIcon(Constants.PATH_IMAGE + "status_good.png");

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		// The superclass sets the text, colours and selection look first, so only the icon is
		// replaced afterwards.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Each value must be a DefaultMutableTreeNode holding a TreeFile, or these casts throw
		// ClassCastException.
		TreeFile tf = (TreeFile) ((DefaultMutableTreeNode) value).getUserObject();
		switch (tf.getStatus()) {
		case 1:
			setIcon(oldIcon);
			break;
		case 2:
			setIcon(upIcon);
			break;
		case 3:
			setIcon(up2Icon);
			break;
		default:
			setIcon(okIcon);
		}
		return this;
	}
}
