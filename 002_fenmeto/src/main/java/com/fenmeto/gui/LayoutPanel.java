/*
 * Base Swing panel that lays out a header strip, a body and a footer strip, 40 pixels high each,
 * inside a main panel with 25-pixel side margins. Subclasses fill these panels. Action events are
 * handled by the subclasses, since this class implements ActionListener without defining
 * actionPerformed.
 */
package com.fenmeto.gui;

import com.fenmeto.gui.component.PurchaseComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public abstract class LayoutPanel extends JPanel implements ActionListener
{
  private static final long serialVersionUID = 2681327886063793925L;

  JComboBox cbPurchase;
  JPanel mainPanel;
  JPanel headerPanel;
  JPanel bodyPanel;
  JPanel footerPanel;

  Border defaultBorder = LineBorder.createGrayLineBorder();

  public LayoutPanel()
  {
    headerPanel = new JPanel();
    headerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));
    headerPanel.setPreferredSize(new Dimension(0, 40));

    bodyPanel = new JPanel();
    bodyPanel.setLayout(new BorderLayout(1, 1));

    // Purchase Combo Box
    cbPurchase = new PurchaseComboBox();

    footerPanel = new JPanel();
    footerPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER));
    footerPanel.setPreferredSize(new Dimension(0, 40));

    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(1, 1));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 25));
    mainPanel.add(headerPanel, BorderLayout.NORTH);
    mainPanel.add(bodyPanel, BorderLayout.CENTER);
    mainPanel.add(footerPanel, BorderLayout.SOUTH);

    //Set initial delay to 0 seconds for tool tips
    ToolTipManager.sharedInstance().setInitialDelay(0);

    setLayout(new BorderLayout(1, 1));
    add(mainPanel, BorderLayout.CENTER);
  }
}
