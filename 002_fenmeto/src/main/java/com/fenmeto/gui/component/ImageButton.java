/*
 * A borderless button showing an icon loaded from Constants.PATH_IMAGE plus the given file name.
 * It is sized to the icon and uses the description as both the icon description and the tooltip. A
 * gray line border appears while the mouse is over it and is removed on exit.
 */
package com.fenmeto.gui.component;

import com.fenmeto.Constants;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.LineBorder;

public class ImageButton extends JButton {

	private static final long serialVersionUID = 7413280118536540887L;

	public ImageButton(String imageName, String description) {
		ImageIcon ii = new ImageIcon(Constants.PATH_IMAGE + imageName,
				description);
		this.setIcon(ii);
		this.setPreferredSize(new Dimension(ii.getIconWidth(), ii
				.getIconHeight()));
		this.setToolTipText(description);
		this.setBorder(null);
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setBorder(LineBorder.createGrayLineBorder());
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setBorder(null);
			}
		});
	}
}
