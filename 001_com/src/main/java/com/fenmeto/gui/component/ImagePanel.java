package com.fenmeto.gui.component;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Panel that paints one image at its natural size from its top left corner. The preferred size is
 * the image size. A file that is missing or not an image leaves the panel empty with a preferred
 * size of 0x0, so callers never see an exception.
 */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = -2867432310518240153L;
	private BufferedImage image;

	public ImagePanel(String path) {
		try {
			// ImageIO reads synchronously, so the size is known before the first layout.
			// Returns null for a file that is not an image.
			image = ImageIO.read(new File(path));
		} catch (IOException e) {
			image = null;
		}
		if (image != null) {
			setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
		} else {
			setPreferredSize(new Dimension(0, 0));
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		}
	}
}
