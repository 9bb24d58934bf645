/*
 * Modal dialog owned by the main window that shows a module's study summary as HTML. The
 * constructor builds the whole view, with a title, scrolling content and a close bar, and ends
 * with setVisible(true), so for this modal dialog the constructor returns only after the dialog
 * closes. The summary text from StudyDataService is rewritten before display: self-closing breaks
 * become plain <br>, and the "#" dash markers become dash lines with a break placed on the outer
 * side. Escape, Enter and the Close button all hide and dispose of the dialog.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.service.DataService;
import com.fenmeto.service.StudyDataService;
import com.fenmeto.util.HtmlRenderer;
import com.fenmeto.util.OsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

public class SummaryDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 6295599874742156302L;
	JTextPane txpContent;

	@Override
	protected JRootPane createRootPane() {
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		Action actionListener = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				System.out.println("about to disappear");
				setVisible(false);
				dispose();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
		// focus.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", actionListener);

		return rootPane;
	}

	public SummaryDialog(DataService dataService, String currentModule) {

		// The third argument makes the dialog modal.
		super(FenmeToGUI.fenmeToGUI, "Summary", true);
		Container container = getContentPane();
		container.setLayout(new BorderLayout(1, 1));
		container.setPreferredSize(new Dimension(800, 610));

		JLabel lblTitle = new JLabel(HtmlRenderer.render(12, Font.BOLD, "Summary of: " + currentModule));
		lblTitle.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 20));
		lblTitle.setMaximumSize(new Dimension(750, 90));
		lblTitle.setMinimumSize(new Dimension(750, 30));
		lblTitle.setPreferredSize(new Dimension(750, 50));
		JScrollPane titleScrollPane = new JScrollPane(lblTitle);
		titleScrollPane.setBorder(null);
		titleScrollPane.setMaximumSize(new Dimension(750, 50));
		titleScrollPane.setPreferredSize(new Dimension(750, 50));

		// The cast requires the caller to pass a StudyDataService.
		StudyDataService sds = (StudyDataService) dataService;
		txpContent = new JTextPane();
		txpContent.setContentType("text/html");
		txpContent.setEditable(false);
		txpContent.setFocusable(false);

		// For example, "a<br/><ul>" becomes "a<ul>", and "<br/>#---" becomes "<br>#---" so that a
		// later replacement does not add a second self-closing break before it.
		String content = sds.getSummary();
		// drop the line breaks in front of list tags
		content = content.replace("<br/>#----------------------", "<br>#----------------------")
				.replace("<br/><ul>", "<ul>")
				.replace("<br/><li>", "<li>")
				.replace("<br/><ol>", "<ol>");
		// Trace with the dash runs shortened: "x<br/>#---y---#z" becomes "x<br>#---y---#z", then
		// "x<br>#---y---<br>z", then "x<br><br/>---y---<br>z", and finally
		// "x<br><br>---y---<br>z".
		if (OsUtil.isWindows()) {
			content = content.replace("----------------------#", "----------------------<br>")
					.replace("#----------------------", "<br/>----------------------").replaceAll("<br/>", "<br>");
		} else {
			content = content.replace("----------------------#", "----------------------<br>")
					.replace("#----------------------", "<br/>----------------------").replaceAll("<br/>", "<br>");
		}

		txpContent.setText(content);
		// Puts the caret back at the start so the scroll pane opens at the top of the summary.
		txpContent.setCaretPosition(0);
		txpContent.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
		JScrollPane contentScrollPane = new JScrollPane(txpContent);
		contentScrollPane.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
		contentScrollPane.setPreferredSize(new Dimension(750, 500));

		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		// Enter runs the same close action wherever focus is in the window.
		btnClose.registerKeyboardAction(this, "Close", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				JButton.WHEN_IN_FOCUSED_WINDOW);

		// Paints three light-gray lines along the bottom edge, then tiles a separator image loaded
		// from the images folder under the working directory, placed 50 px above the bottom.
		JPanel closePanel = new JPanel (new GridLayout(3, 1)) {
			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.LIGHT_GRAY);
				g2d.draw(new Line2D.Double(0, getHeight() - 1, getWidth(), getHeight() - 1));
				g2d.draw(new Line2D.Double(0, getHeight() - 2, getWidth(), getHeight() - 2));
				g2d.draw(new Line2D.Double(0, getHeight() - 3, getWidth(), getHeight() - 3));

				Image image = null;
				if (OsUtil.isWindows()) {
					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
				} else {
					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
				}
				// getWidth and getHeight return -1 until the image has loaded; passing the panel
				// as observer makes it repaint when loading finishes, so the tiles appear on a
				// later paint.
				int iw = image.getWidth(this);
				int ih = image.getHeight(this);

				// tile the separator image across the panel once it has loaded
				if (iw > 0 && ih > 0) {
					for (int x = 0; x < getWidth(); x += iw) {
						if (OsUtil.isWindows()) {
							// On Windows each tile is drawn 2 px shorter than the image.
							g.drawImage(image, x, getHeight() - 50, iw, ih - 2, this);
						} else {
							g.drawImage(image, x, getHeight() - 50, iw, ih, this);
						}
					}
				}
			}
		};
		closePanel.setPreferredSize(new Dimension(800, 50));
		closePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel oneP = new JPanel();
		closePanel.add(oneP);
		JPanel secP = new JPanel();
		secP.add(btnClose, 0.5f);
		closePanel.add(secP);
		closePanel.add(oneP);
		
		// Making Close the default button also lets Enter press it through the root pane.
		getRootPane().setDefaultButton(btnClose);

		container.add(titleScrollPane, BorderLayout.NORTH);
		container.add(contentScrollPane, BorderLayout.CENTER);
		container.add(closePanel, BorderLayout.SOUTH);

		setSize(new Dimension(800, 600));
		setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
		// pack resizes the dialog from the preferred sizes, so the content pane's 800x610 wins
		// over the earlier setSize.
		pack();
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Shared by the Close button and the Enter binding.
		setVisible(false);
		dispose();
	}

}
