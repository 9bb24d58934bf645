/*
 * Builds and at once shows a modal dialog owned by the main window. The dialog is an image panel
 * with absolutely placed text rows above a Close button panel. The image file name and every row's
 * text come from PropertiesUtil lookups, and the "By:" and "Publisher:" rows are HyperLinkLabel
 * instances, with only the publisher row given a URL. The constructor ends with setVisible(true)
 * on a modal dialog, so it blocks until actionPerformed hides and disposes the dialog.
 */
package com.fenmeto.gui.component;

import com.fenmeto.Constants;
import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.util.PropertiesUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class AboutDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -1146440455536867153L;

	public AboutDialog() {
		super(FenmeToGUI.fenmeToGUI, "About", true);
		// Create image panel
		JPanel imagePanel = new ImagePanel(Constants.PATH_IMAGE
				+ PropertiesUtil.getProperty("aboutImage"));
		Dimension imageDimension = imagePanel.getPreferredSize();
		// The panel is forced to 340 pixels wide and keeps the image's own preferred height; the
		// width read back below then sizes every label row and the button panel.
		imagePanel.setPreferredSize(new Dimension(340, (int) imageDimension
				.getHeight()));
		imageDimension = imagePanel.getPreferredSize();
		int width = new Double(imageDimension.getWidth()).intValue();
		int height = new Double(imageDimension.getHeight()).intValue();
		// With a null layout, the setBounds calls below decide placement: rows are stacked 25
		// pixels apart from y=70 (70, 95, 120, 145), each spanning the full width.
		imagePanel.setLayout(null);
		JLabel lblTitle = new JLabel(PropertiesUtil.getProperty("title"));
		lblTitle.setBounds(0, 70, width, 25);
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		imagePanel.add(lblTitle);
		JLabel lblVersion = new JLabel(PropertiesUtil.getProperty("version"));
		lblVersion.setBounds(0, 95, width, 25);
		lblVersion.setHorizontalAlignment(SwingConstants.CENTER);
		imagePanel.add(lblVersion);
		String by = PropertiesUtil.getProperty("by");
		// A null URL makes HyperLinkLabel attach no mouse listener, so this row stays plain text.
		JLabel lblBy = new HyperLinkLabel("By:", by, null, FlowLayout.CENTER);
		lblBy.setBounds(0, 120, width, 25);
		imagePanel.add(lblBy);
		String publisher = PropertiesUtil.getProperty("publisher");
		String publisherUrl = PropertiesUtil.getProperty("publisherUrl");
		JLabel lblPublisher = new HyperLinkLabel("Publisher:", publisher,
				publisherUrl, FlowLayout.CENTER);
		lblPublisher.setBounds(0, 145, width, 25);
		imagePanel.add(lblPublisher);
		// Create button panel
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		// Enter triggers Close anywhere in the dialog window, not only when the button has focus.
		btnClose.registerKeyboardAction(this, "Close", KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		JPanel btnPanel = new JPanel();
		btnPanel.setPreferredSize(new Dimension(width, 40));
		btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		btnPanel.add(btnClose);

		Container container = getContentPane();
		container.setLayout(new BorderLayout(1, 1));
		// Content height is the image height plus 40 for the button row; for example, a
		// 200-pixel-high image gives 340 by 240.
		container.setPreferredSize(new Dimension(width, height + 40));
		container.add(imagePanel, BorderLayout.NORTH);
		container.add(btnPanel, BorderLayout.CENTER);
		setSize(new Dimension(width, height + 40));
		setResizable(false);
		setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
		// pack() runs after setSize, so the preferred sizes set above decide the final size.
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
