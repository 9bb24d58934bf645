/*
 * Shows the image at a given path in a modal dialog sized from the image panel's preferred size
 * and centred over the main window. The constructor shows the dialog itself, so it returns only
 * after the dialog is closed, whether by Escape or by this object's actionPerformed when it is
 * registered as a listener.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class GraphicDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -7561602621384091661L;
	
	public GraphicDialog(String imagePath) {
		super(FenmeToGUI.fenmeToGUI, "View Graphic", true);
		
		JPanel imagePanel = new ImagePanel(imagePath);
		JPanel graphicPanel = new JPanel();
		graphicPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// graphicPanel keeps JPanel's default FlowLayout, so the CENTER constraint is ignored; the
		// 10-pixel empty border adds 20 to each preferred dimension.
		graphicPanel.add(imagePanel, BorderLayout.CENTER);
		Dimension dimension = graphicPanel.getPreferredSize();
		
		Container container = getContentPane();
		container.setLayout(new BorderLayout(1, 1));
		// The preferred size is the panel size plus one pixel of height.
		container.setPreferredSize(new Dimension(new Double(dimension.getWidth()).intValue(), new Double(dimension.getHeight()).intValue()+1));
		container.add(graphicPanel, BorderLayout.NORTH);		
		setSize(new Dimension(new Double(dimension.getWidth()).intValue(), new Double(dimension.getHeight()).intValue()+1));
		// pack() recomputes the size from preferred sizes, so it decides the final size, and the
		// dialog is centred on that size.
		pack();
		setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
		setVisible(true);		
	}
	
	
	/**
	 * Escape hides and disposes the dialog, whatever child has focus.
	 */
	@Override
	protected JRootPane createRootPane(){    
	    JRootPane rootPane = new JRootPane();    
	    KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");    
	    Action actionListener = new AbstractAction(){    
	        public void actionPerformed(ActionEvent actionEvent) {    
	            System.out.println("ESC in Graphic Dialog");
	            setVisible(false);
	            dispose();
	        }    
	    };    

	    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);     
	    inputMap.put(stroke, "ESCAPE");    
	    rootPane.getActionMap().put("ESCAPE", actionListener);    

	    return rootPane;    
	}

	/**
	 * Closes the dialog when it is used as an action listener.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}

}
