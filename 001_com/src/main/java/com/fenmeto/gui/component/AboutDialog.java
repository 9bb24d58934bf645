/*
 * Builds and shows a modal About box made of two stacked parts. The top part is an image panel
 * with title, version, author and publisher labels placed at fixed positions; their text comes
 * from `PropertiesUtil` keys. The bottom part is a button panel that paints a tiled line image and
 * a gray rule. The Close button, the Enter key and the Escape key each hide and dispose the
 * dialog. Because the constructor ends by making the modal dialog visible, `new AboutDialog()`
 * returns only after the user has closed it.
 */
package com.fenmeto.gui.component;

import com.fenmeto.Constants;
import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.PropertiesUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * About dialog for FenmeTo.
 */
public class AboutDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = -1146440455536867153L;

    public AboutDialog() {
        // modal dialog
        super(FenmeToGUI.fenmeToGUI, "About", true);
        JPanel imagePanel = new ImagePanel(Constants.PATH_IMAGE + PropertiesUtil.getProperty("aboutImage"));
        Dimension imageDimension = imagePanel.getPreferredSize();
        // Forces the width to 340 px but keeps the image's own preferred height, then reads the
        // size back, so every label below spans exactly 340 px.
        imagePanel.setPreferredSize(new Dimension(340, (int) imageDimension.getHeight()));
        imageDimension = imagePanel.getPreferredSize();
        int width = new Double(imageDimension.getWidth()).intValue();
        int height = new Double(imageDimension.getHeight()).intValue();
        // The null layout makes the `setBounds` calls below decide placement. The labels sit at y
        // = 70, 95, 120 and 145, each 25 px tall, so they stack without gaps or overlap.
        imagePanel.setLayout(null);

        // Add Title label
        JLabel lblTitle = new JLabel(PropertiesUtil.getProperty("title"));
        lblTitle.setBounds(0, 70, width, 25);
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        imagePanel.add(lblTitle);

        // Add Version label
        JLabel lblVersion = new JLabel(PropertiesUtil.getProperty("version"));
        lblVersion.setBounds(0, 95, width, 25);
        lblVersion.setHorizontalAlignment(SwingConstants.CENTER);
        imagePanel.add(lblVersion);

        // Add By label
        String by = PropertiesUtil.getProperty("by");
        // The author label is given a null URL, while the publisher label below is given
        // `publisherUrl`.
        JLabel lblBy = new HyperLinkLabel("By:", by, null, FlowLayout.CENTER);
        lblBy.setBounds(0, 120, width, 25);
        imagePanel.add(lblBy);

        // Add Publisher label
        String publisher = PropertiesUtil.getProperty("publisher");
        String publisherUrl = PropertiesUtil.getProperty("publisherUrl");
        JLabel lblPublisher = new HyperLinkLabel("Publisher:", publisher, publisherUrl, FlowLayout.CENTER);
        lblPublisher.setBounds(0, 145, width, 25);
        imagePanel.add(lblPublisher);

        JButton btnClose = new JButton("Close");
        btnClose.addActionListener(this);
        // Binds Enter for the whole focused window to `actionPerformed`, so Enter closes the
        // dialog even when the button lacks focus.
        btnClose.registerKeyboardAction(this, "Close", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().setDefaultButton(btnClose);
        JPanel btnPanel = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;
                Image image = null;
                // The image is re-fetched on every paint. `Toolkit.getImage` can return an image
                // that is still loading, whose width and height are -1, so the size check below
                // skips drawing until the load finishes. Passing `this` as the observer schedules
                // a repaint once it has.
                if (OsUtil.isWindows()) {
                    image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
                } else {
                    image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
                }
                int iw = image.getWidth(this);
                int ih = image.getHeight(this);
                if (iw > 0 && ih > 0) {
                    // Tiles the image left to right in steps of its own width, starting 40 px
                    // above the panel's bottom, until the panel width is covered.
                    for (int x = 0; x < getWidth(); x += iw) {
                        g.drawImage(image, x, getHeight() - 40, iw, ih, this);
                    }
                }
                // Draws three one-pixel light-gray lines on the bottom three rows of the panel.
                g2d.setColor(Color.LIGHT_GRAY);
                g2d.draw(new Line2D.Double(0, getHeight() - 1, getWidth(), getHeight() - 1));
                g2d.draw(new Line2D.Double(0, getHeight() - 2, getWidth(), getHeight() - 2));
                g2d.draw(new Line2D.Double(0, getHeight() - 3, getWidth(), getHeight() - 3));
            }
        };
        btnPanel.setPreferredSize(new Dimension(width, 60));
        btnPanel.setMinimumSize(new Dimension(width, 60));
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        btnPanel.add(btnClose);
        btnPanel.repaint();

        Container container = getContentPane();
        container.setLayout(new BorderLayout(1, 1));
        // Content height is the image height plus 40 px. The image panel takes its full height in
        // NORTH, so the button panel in CENTER gets what remains after the 1 px layout gap.
        container.setPreferredSize(new Dimension(width, height + 40));
        container.add(imagePanel, BorderLayout.NORTH);
        container.add(btnPanel, BorderLayout.CENTER);
        setSize(new Dimension(width, height + 40));
        setResizable(false);
        setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
        // `pack()` sizes the window from the content pane's preferred size set above, so it
        // governs the final size after `setSize`.
        pack();
        // Blocks here until the modal dialog is closed.
        setVisible(true);
    }

    /**
     * Handles both a click on Close and the Enter binding registered on it.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * `JDialog`'s constructor obtains its root pane through this method, so the Escape binding
     * exists before the constructor body runs. The binding is registered `WHEN_IN_FOCUSED_WINDOW`,
     * so Escape works whichever component in the dialog holds focus.
     */
    @Override
    protected JRootPane createRootPane() {
        JRootPane rootPane = new JRootPane();
        // hide the dialog when the user presses escape
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        Action actionListener = new AbstractAction() {
            public void actionPerformed(ActionEvent actionEvent) {
                System.out.println("about to disappear");
                AboutDialog.this.setVisible(false);
                AboutDialog.this.dispose();
            }
        };
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(stroke, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", actionListener);
        return rootPane;
    }
}
