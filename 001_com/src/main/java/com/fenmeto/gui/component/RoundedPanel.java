package com.fenmeto.gui.component;

import com.fenmeto.util.OsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel with a gray rounded background, the same gray ResultDialog gives its chart. Type 0 holds
 * one child that fills the panel inside a margin as wide as the corner radius, so the rounded
 * corners stay visible; any other type lines its children up in a centred row.
 */
public class RoundedPanel extends JPanel {

	private static final long serialVersionUID = 5276316498135484127L;
	private static final int ARC = 16;

	public RoundedPanel(int type) {
		if (type == 0) {
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(ARC / 2, ARC / 2, ARC / 2, ARC / 2));
		} else {
			setLayout(new FlowLayout(FlowLayout.CENTER));
		}
		// The corners outside the rounded shape show the parent's background.
		setOpaque(false);
		if (OsUtil.isWindows()) {
			setBackground(new Color(195, 200, 205));
		} else {
			setBackground(new Color(204, 204, 204));
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(getBackground());
		g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		g2d.setColor(Color.GRAY);
		g2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		g2d.dispose();
	}
}
