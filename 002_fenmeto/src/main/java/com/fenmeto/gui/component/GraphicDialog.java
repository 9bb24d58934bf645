/*
 * Shows the image at a caller-given path inside a panel padded by 10 pixels, above a Close button,
 * as a modal dialog owned by the main window. The constructor blocks at setVisible(true) until
 * actionPerformed hides and disposes the dialog; the button or the Enter key triggers it.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * @Description: Displays an image in a modal dialog
 */
public class GraphicDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -7561602621384091661L;

	public GraphicDialog(String imagePath) {
		super(FenmeToGUI.fenmeToGUI, "Graphic", true);
		// Create graphic panel
		JPanel imagePanel = new ImagePanel(imagePath);
		JPanel graphicPanel = new JPanel();
		graphicPanel.setBorder(BorderFactory
				.createEmptyBorder(10, 10, 10, 10));
		// graphicPanel keeps JPanel's default FlowLayout, which ignores the BorderLayout.CENTER
		// constraint; the image is simply flowed into the centre.
		graphicPanel.add(imagePanel, BorderLayout.CENTER);
		// Create button panel
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		btnClose.registerKeyboardAction(this, "Close", KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		JPanel closePanel = new JPanel();
		closePanel.setPreferredSize(new Dimension(0, 40));
		closePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		closePanel.add(btnClose);

		// The padded panel's preferred size includes the 10-pixel empty border on each side; 40
		// pixels are added below it for the button row.
		Dimension dimension = graphicPanel.getPreferredSize();
		Container container = getContentPane();
		container.setLayout(new BorderLayout(1, 1));
		container.setPreferredSize(new Dimension(new Double(dimension
				.getWidth()).intValue(), new Double(dimension.getHeight())
				.intValue() + 40));
		container.add(graphicPanel, BorderLayout.NORTH);
		container.add(closePanel, BorderLayout.CENTER);
		setSize(new Dimension(new Double(dimension.getWidth()).intValue(),
				new Double(dimension.getHeight()).intValue() + 40));
		setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
		// pack() runs after setSize, so the content pane's preferred size sets the final size.
		pack();
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
