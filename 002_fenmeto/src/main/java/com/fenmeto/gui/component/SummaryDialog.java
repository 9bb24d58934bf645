/*
 * Modal dialog that shows the study summary for the current module as HTML. The constructor builds
 * the window, rewrites the summary text from the StudyDataService into HTML the text pane can
 * render, and shows it. Because the dialog is modal, setVisible blocks, so the constructor returns
 * only after the dialog is closed. The Close button, or Enter anywhere in the window, hides and
 * disposes it.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.service.DataService;
import com.fenmeto.service.StudyDataService;
import com.fenmeto.util.HtmlRenderer;
import com.fenmeto.util.OsUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

public class SummaryDialog extends JDialog implements ActionListener {

  private static final long serialVersionUID = 6295599874742156302L;

  JTextPane txpContent;

  public SummaryDialog(DataService dataService, String currentModule) {
    super(FenmeToGUI.fenmeToGUI, "Summary", true);

    Container container = this.getContentPane();
    container.setLayout(new BorderLayout(1, 1));
    container.setPreferredSize(new Dimension(800, 600));

    // Title
    JLabel lblTitle = new JLabel(HtmlRenderer.render(12, Font.BOLD, "Summary of: " + currentModule));
    lblTitle.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 20));
    lblTitle.setMaximumSize(new Dimension(750, 90));
    lblTitle.setMinimumSize(new Dimension(750, 30));
    lblTitle.setPreferredSize(new Dimension(750, 50));

    JScrollPane titleScrollPane = new JScrollPane(lblTitle);
    titleScrollPane.setBorder(null);
    titleScrollPane.setMaximumSize(new Dimension(750, 50));
    titleScrollPane.setPreferredSize(new Dimension(750, 50));

    // Summary
    StudyDataService sds = (StudyDataService) dataService;
    txpContent = new JTextPane();
    txpContent.setContentType("text/html");
    txpContent.setEditable(false);
    txpContent.setFocusable(false);
    String content = sds.getSummary();

    // Drops the <br/> in front of list tags so lists start without an extra break; the break
    // before a divider marker is kept, written as <br>.
    content =
        content.replace("<br/>#----------------------", "<br>#----------------------")
            .replace("<br/><ul>", "<ul>").replace("<br/><li>", "<li>")
            .replace("<br/><ol>", "<ol>");

    // Markers become line breaks beside the dashes: "a#----------------------b" turns into
    // "a<br>----------------------b", and "x----------------------#y" into
    // "x----------------------<br>y". Every remaining <br/> is then written as <br>.
    if (OsUtil.isWindows()) {
      content =
          content.replace("----------------------#", "----------------------<br>")
              .replace("#----------------------", "<br/>----------------------")
              .replaceAll("<br/>", "<br>");
    } else {
      content =
          content.replace("----------------------#", "----------------------<br>")
              .replace("#----------------------", "<br/>----------------------")
              .replaceAll("<br/>", "<br>");
    }

    txpContent.setText(content);
    // Puts the caret at the start so the pane opens scrolled to the top.
    txpContent.setCaretPosition(0);

    txpContent.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));

    JScrollPane contentScrollPane = new JScrollPane(txpContent);
    contentScrollPane.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
    contentScrollPane.setPreferredSize(new Dimension(750, 500));

    // Close button
    JButton btnClose = new JButton("Close");
    btnClose.addActionListener(this);
    // WHEN_IN_FOCUSED_WINDOW lets Enter close the dialog even when the button does not have focus.
    btnClose.registerKeyboardAction(this, "Close", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    JPanel closePanel = new JPanel();
    closePanel.setPreferredSize(new Dimension(800, 40));

    closePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    closePanel.add(btnClose);

    // Main:
    container.add(titleScrollPane, BorderLayout.NORTH);
    container.add(contentScrollPane, BorderLayout.CENTER);
    container.add(closePanel, BorderLayout.SOUTH);

    this.setSize(new Dimension(800, 600));

    this.setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
    // pack resizes the window to its components' preferred sizes, so the final size follows the
    // 800x600 content pane rather than setSize.
    this.pack();
    this.setVisible(true);
  }

  /**
   * Any action, a button click or Enter, closes the dialog; dispose releases its native window
   * resources.
   */
  public void actionPerformed(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
  }
}
