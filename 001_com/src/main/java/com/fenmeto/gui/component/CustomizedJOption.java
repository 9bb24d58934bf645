/*
 * Shows a modal Yes/No confirmation over the main window and turns the user's choice into
 * `JOptionPane.YES_OPTION` or `NO_OPTION`. Both `showDialog` variants order the buttons No, Yes on
 * Windows and Yes, No elsewhere. Each finds the two `JButton`s by looking inside the pane's
 * children and matching their text. Each wraps the buttons' focus listeners to record the last
 * focused button and make it the root pane's default button. After the modal dialog closes, the
 * result comes from the pane's value, falling back to the last focused button. The titled variant
 * also adds key listeners that write the static `bValue`, which takes precedence over both.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.util.OsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

class CustomizedJOption {
    /**
     * Set only by the key listeners of `showDialog(String)` and read after its dialog closes. An
     * empty value means no key decided the result. It is cleared at the start of every
     * `showDialog(String)` call.
     */
    private static String bValue = "";

    /**
     * Shows the fixed-text dialog and discards its result.
     */
    public static void main(String[] args) {

        showDialog();
    }

    public static int showDialog() {
        String[] options = { "No", "Yes" };
        if (!OsUtil.isWindows()) {
            options = new String[] { "Yes", "No" };
        }

        // Uses the error message type with a custom alert icon and "No" as the initial selection
        // value. The anonymous subclass replaces the painting without calling `super`.
        final JOptionPane pane = new JOptionPane("Exiting Practice mode will end current exam. This operation cannot be undone. Continue?", JOptionPane.ERROR_MESSAGE,
                JOptionPane.YES_NO_OPTION, new ImageIcon("." + File.separator + "images" + File.separator + "alert.png"), options, "No") {

            // Draws three light-gray lines on the bottom three rows, then tiles the line image 50
            // px above the bottom. On Windows each tile is drawn 2 px shorter than the image. The
            // tiles are skipped until the image has loaded and reports a positive size.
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
                int iw = image.getWidth(this);
                int ih = image.getHeight(this);
                if (iw > 0 && ih > 0) {
                    for (int x = 0; x < getWidth(); x += iw) {
                        if (OsUtil.isWindows()) {
                            g.drawImage(image, x, getHeight() - 50, iw, ih - 2, this);
                        } else {
                            g.drawImage(image, x, getHeight() - 50, iw, ih, this);
                        }
                    }
                }
            }
        };

        Component[] cs = pane.getComponents();

        System.out.println(cs.length);
        // The buttons are taken from child index 3 on Windows and index 1 elsewhere. Both a "Yes"
        // and a "No" button must be found there; otherwise the matching reference stays null and
        // the `getFocusListeners` call below fails.
        if (OsUtil.isWindows()) {
            cs = ((Container) cs[3]).getComponents();
        } else {
            cs = ((Container) cs[1]).getComponents();
        }
        JButton yesButtonTemp = null;
        JButton noButtonTemp = null;
        System.out.println("Length = " + cs.length);
        for (Component c : cs) {
            System.out.println(c);
            if (c instanceof JButton) {
                JButton t = (JButton) c;
                if ("No".equalsIgnoreCase(t.getText())) {
                    noButtonTemp = t;
                } else if ("Yes".equalsIgnoreCase(t.getText())) {
                    yesButtonTemp = t;
                }
            }
        }

        // A one-element array lets the anonymous listeners update the choice, since captured
        // locals must be effectively final.
        final String[] lastSelectButton = { "No" };
        final JButton yesButton = yesButtonTemp;
        final JButton noButton = noButtonTemp;

        // Takes the first focus listener already on each button and swaps it for a wrapper that
        // still forwards every event to it. Existing focus behaviour is kept while the wrapper
        // also records the choice.
        final FocusListener yesFocus = yesButton.getFocusListeners()[0];
        final FocusListener noFocus = noButton.getFocusListeners()[0];
        yesButton.removeFocusListener(yesFocus);
        yesButton.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                yesFocus.focusLost(e);

            }

            @Override
            public void focusGained(FocusEvent e) {

                yesFocus.focusGained(e);
                lastSelectButton[0] = "Yes";
                // Making the focused button the default means Enter activates whichever button
                // currently has focus.
                pane.getRootPane().setDefaultButton(yesButton);

            }

        });
        noButton.removeFocusListener(noFocus);
        noButton.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                noFocus.focusLost(e);
                // Focus-lost events arrive before the matching focus-gained. For example, when
                // focus moves from No to Yes, this sets "No` and Yes's `focusGained` then sets
                // "Yes". When Yes later loses focus, the record stays "Yes".
                lastSelectButton[0] = "No";
            }

            @Override
            public void focusGained(FocusEvent e) {
                noFocus.focusGained(e);
                lastSelectButton[0] = "No";
                pane.getRootPane().setDefaultButton(noButton);

            }

        });

        // The dialog from `createDialog` is modal, so `setVisible` blocks until it closes.
        JDialog dialog = pane.createDialog(FenmeToGUI.fenmeToGUI, "Confirmation");
        dialog.setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
        dialog.setVisible(true);
        dialog.dispose();

        System.out.println(noButton.isFocusOwner());
        System.out.println(yesButton.isFocusOwner());
        String selectedValue = "No";
        try {
            // A non-String value makes the cast throw, and that is returned as `NO_OPTION`.
            selectedValue = (String) pane.getValue();
        } catch (Exception e) {
            return JOptionPane.NO_OPTION;
        }

        String selectedButton = lastSelectButton[0];
        System.out.println("Selected value = " + selectedValue);
        System.out.println("Selected button = " + selectedButton);

        // Checks run in order. A null value gives `NO_OPTION`. A value of "yes" (any case) gives
        // `YES_OPTION`. Otherwise the last focused button decides, so a value of "No" with
        // `lastSelectButton` "Yes" returns `YES_OPTION`.
        if (null == selectedValue) {
            return JOptionPane.NO_OPTION;
        }
        if ("yes".equalsIgnoreCase(selectedValue)) {
            return JOptionPane.YES_OPTION;
        }

        if ("yes".equalsIgnoreCase(selectedButton)) {
            return JOptionPane.YES_OPTION;
        }

        return JOptionPane.NO_OPTION;

    }

    /**
     * `title` becomes the message text shown beside the alert icon. Unlike the no-argument
     * variant, this one also resolves Enter and Escape through key listeners.
     */
    public static int showDialog(String title) {
        bValue = "";
        JPanel panel = new JPanel(new GridLayout(2, 2));

        JLabel lb = new JLabel();
        lb.setIcon(new ImageIcon("." + File.separator + "images" + File.separator + "alert.png"));
        lb.setText(title);
        panel.add(lb);
        // Tiles the line image 2 px above this panel's bottom, again 2 px shorter per tile on
        // Windows.
        JPanel linePanel = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Image image = null;
                if (OsUtil.isWindows()) {
                    image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
                } else {
                    image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
                }
                int iw = image.getWidth(this);
                int ih = image.getHeight(this);
                if (iw > 0 && ih > 0) {
                    for (int x = 0; x < getWidth(); x += iw) {
                        if (OsUtil.isWindows()) {
                            g.drawImage(image, x, getHeight() - 2, iw, ih - 2, this);
                        } else {
                            g.drawImage(image, x, getHeight() - 2, iw, ih, this);
                        }
                    }
                }
            }
        };
        panel.add(linePanel);

        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        separator.setBackground(new Color(212, 220, 220));

        // Replaces the grid layout set above, so the label and the line panel stack vertically.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // Created empty, then filled in with a message, options and a value. Its painting draws
        // the three gray bottom lines and tiles the line image 61 px (Windows) or 64 px
        // (elsewhere) above the bottom.
        final JOptionPane pane = new JOptionPane() {

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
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
                int iw = image.getWidth(this);
                int ih = image.getHeight(this);
                if (iw > 0 && ih > 0) {
                    for (int x = 0; x < getWidth(); x += iw) {
                        if (OsUtil.isWindows()) {
                            g.drawImage(image, x, getHeight() - 61, iw, ih - 2, this);
                        } else {
                            g.drawImage(image, x, getHeight() - 64, iw, ih, this);
                        }
                    }
                }
            }
        };

        String[] options = { "No", "Yes" };

        if (!OsUtil.isWindows()) {
            options = new String[] { "Yes", "No" };
        }
        pane.setMessage(panel);

        pane.setOptions(options);
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        // Presets the value to "No", so it stays "No" unless a button press replaces it.
        pane.setValue("No");

        // Find the Yes and No buttons of the JOptionPane
        Component[] cs = pane.getComponents();

        if (OsUtil.isWindows()) {
            cs = ((Container) cs[3]).getComponents();
        } else {
            cs = ((Container) cs[1]).getComponents();
        }
        JButton yesButtonTemp = null;
        JButton noButtonTemp = null;
        System.out.println("Length = " + cs.length);
        for (Component c : cs) {
            System.out.println(c);
            if (c instanceof JButton) {
                JButton t = (JButton) c;
                if ("No".equalsIgnoreCase(t.getText())) {
                    noButtonTemp = t;
                } else if ("Yes".equalsIgnoreCase(t.getText())) {
                    yesButtonTemp = t;
                }
            }
        }

        final String[] lastSelectButton = { "No" };
        final JButton yesButton = yesButtonTemp;
        final JButton noButton = noButtonTemp;

        final FocusListener yesFocus = yesButton.getFocusListeners()[0];
        final FocusListener noFocus = noButton.getFocusListeners()[0];
        yesButton.removeFocusListener(yesFocus);
        yesButton.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                System.out.println("Yes lost focus..");
                yesFocus.focusLost(e);

            }

            @Override
            public void focusGained(FocusEvent e) {
                System.out.println("Yes get focus..");
                yesFocus.focusGained(e);
                lastSelectButton[0] = "Yes";
                pane.getRootPane().setDefaultButton(yesButton);

            }

        });
        noButton.removeFocusListener(noFocus);
        noButton.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                System.out.println("no lost focus..");
                noFocus.focusLost(e);
                lastSelectButton[0] = "No";
            }

            @Override
            public void focusGained(FocusEvent e) {
                System.out.println("no get focus..");
                noFocus.focusGained(e);
                lastSelectButton[0] = "No";
                pane.getRootPane().setDefaultButton(noButton);

            }

        });

        final JDialog dialog = pane.createDialog(FenmeToGUI.fenmeToGUI, "Confirmation");
        dialog.setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
        // On the No button, both Enter and Escape record "No" in `bValue`. They then send
        // `WINDOW_CLOSING` to the dialog, which closes it as the title-bar close button would.
        noButton.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent ke) {

            }

            @Override
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER || ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    setBVaule("No");
                    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                }

            }

            @Override
            public void keyReleased(KeyEvent ke) {

            }

        });

        yesButton.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent ke) {

            }

            @Override
            public void keyPressed(KeyEvent ke) {
                // On the Yes button, Enter records "Yes" and Escape records "No" before closing
                // the dialog.
                if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    setBVaule("Yes");
                    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    setBVaule("No");
                    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                }

            }

            @Override
            public void keyReleased(KeyEvent ke) {

            }

        });

        // Blocks until the modal dialog closes.
        dialog.setVisible(true);
        dialog.dispose();

        System.out.println(noButton.isFocusOwner());
        System.out.println(yesButton.isFocusOwner());
        String selectedValue = (String) pane.getValue();
        String selectedButton = lastSelectButton[0];
        System.out.println("Selected value = " + selectedValue);
        System.out.println("Selected button = " + selectedButton);
        System.out.println("bValue" + bValue);
        // A key decision wins first. For example, Enter pressed on the focused Yes button sets
        // `bValue` to "Yes" and returns `YES_OPTION` whatever the pane's value is. Only when no
        // key decided is `bValue` cleared and the same value and last-focused checks as the
        // no-argument variant applied.
        if ("No".equalsIgnoreCase(bValue)) {
            return JOptionPane.NO_OPTION;
        }
        if ("Yes".equalsIgnoreCase(bValue)) {
            return JOptionPane.YES_OPTION;
        }
        bValue = "";

        if (null == selectedValue) {
            return JOptionPane.NO_OPTION;
        }
        if ("yes".equalsIgnoreCase(selectedValue)) {
            return JOptionPane.YES_OPTION;
        }

        if ("yes".equalsIgnoreCase(selectedButton)) {
            return JOptionPane.YES_OPTION;
        }

        return JOptionPane.NO_OPTION;

    }

    /**
     * Gives the anonymous key listeners a single place to write the shared static result.
     */
    private static void setBVaule(String value) {
        bValue = value;
    }

}
