/*
 * Constructing a MsgBoxDialog shows a modal warning box with an alert icon and the given message,
 * and blocks until the box is closed. The MsgBoxDialog itself is never made visible: it only owns
 * a JOptionPane dialog built in the constructor. After that box closes, both dialogs are disposed.
 * The box closes from its OK button or from any key pressed while that button has focus.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.util.OsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class MsgBoxDialog extends JDialog implements ActionListener {

	/**
	 * msg is shown as plain JLabel text beside the alert icon.
	 */
	public MsgBoxDialog(String msg) {
		super(FenmeToGUI.fenmeToGUI, "Warning", true);
		// This GridLayout is replaced by a vertical BoxLayout before the pane is built, so the
		// label and line stack top to bottom.
		JPanel panel = new JPanel(new GridLayout(3,2));
		JLabel lb = new JLabel();
		lb
			.setIcon(new ImageIcon("." + File.separator + "images" + File.separator
				+ "alert.png"));
		lb.setText(msg);
		
		panel.add(lb);		
		
		    			// Tiles the separator image across the bottom two pixel rows of this
		    			// panel; until the image loads its width is -1 and nothing is drawn.
		    			JPanel linePanel = new JPanel(){
		    			@Override
		    			public void paintComponent(java.awt.Graphics g){
		    				super.paintComponent(g);
		    				Graphics2D g2d = (Graphics2D)g;
				            
				            Image image = null;
		    				if(OsUtil.isWindows()){
		    					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");					
		    				}else {
		    					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
		    				}
				            
				            int iw = image.getWidth(this);
				            int ih = image.getHeight(this);
						            if (iw > 0 && ih > 0) {
						            for (int x = 0; x < getWidth(); x += iw) 
						            {
						                	g.drawImage(image, x, getHeight()-1, iw, ih , this);
						                	g.drawImage(image, x, getHeight()-2, iw, ih, this);
						            }
						        }
		    			}
		    	};
		    	
		    	panel.add(linePanel);
		    	
				final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
				separator.setBackground(new Color(212, 220, 220));
				panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				System.out.println("Test for me mid");
				// After normal painting, draws three light grey lines along the pane's bottom and
				// tiles the separator image 60 pixels above it on Windows (2 pixels shorter) or 64
				// pixels above it elsewhere.
				final JOptionPane pane = new JOptionPane(){
						
						@Override
						public void paintComponent(java.awt.Graphics g){
							super.paintComponent(g);
							Graphics2D g2d = (Graphics2D)g;
				            g2d.setColor(Color.LIGHT_GRAY);
				            g2d.draw(new Line2D.Double(0, getHeight()-1, getWidth(), getHeight()-1));
				            g2d.draw(new Line2D.Double(0, getHeight()-2, getWidth(), getHeight()-2));
				            g2d.draw(new Line2D.Double(0, getHeight()-3, getWidth(), getHeight()-3));
				            
				            Image image = null;
				            
							if(OsUtil.isWindows()){
								image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");					
							}else{
								image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");					
							}
							
				            
				            int iw = image.getWidth(this);
					        int ih = image.getHeight(this);
					        // The image size stays -1 until loading finishes; the pane as observer
					        // is repainted then, so the tiling shows on a later paint.
					        if (iw > 0 && ih > 0) {
					            for (int x = 0; x < getWidth(); x += iw) {
					            	if (OsUtil.isWindows())
					                	g.drawImage(image, x, getHeight()-60, iw, ih-2, this);
					            	else
					            		g.drawImage(image, x, getHeight()-64, iw, ih, this);
					            }
					        }   
						}
						
					};
				// The only option, a real button, so it can take the listeners below and become
				// the default button.
				final JButton okButton = new JButton("OK");
				okButton.setFocusPainted(true);
				okButton.addFocusListener(new FocusListener(){
					@Override
					public void focusGained(FocusEvent fe){
						// As the root pane's default button, OK is activated by Enter.
						pane.getRootPane().setDefaultButton(okButton);
					}
					@Override
					public void focusLost(FocusEvent fe){
						
					}
				});
				Object[] options = {okButton};    
				if(!OsUtil.isWindows()) 
					options = new Object[] {okButton};
				pane.setMessage(panel);
				pane.setOptions(options);
				pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
				pane.setValue(okButton);
				// The box is owned by this hidden MsgBoxDialog, but it is centred over the main
				// window below.
				final JDialog dialog = pane.createDialog(this,"Warning");
				okButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent ae){
						// Hiding the box ends the modal setVisible(true) call, so the constructor
						// moves on to dispose.
						dialog.setVisible(false);
					}
				});
				okButton.addKeyListener(new KeyListener(){
					public void keyTyped(KeyEvent ke){
						
					}
					// Every key press here closes the box by a window-closing event; Enter only
					// adds a console message first.
					public void keyPressed(KeyEvent ke){
						if(ke.getKeyCode() == KeyEvent.VK_ENTER){
							System.out.println("Hello");
						}
						dialog.dispatchEvent(new WindowEvent(dialog,WindowEvent.WINDOW_CLOSING));
					}
					public void keyReleased(KeyEvent ke){
						
					}
				});
				
				dialog.setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
				// Modal, so the constructor returns only after the box is closed; both dialogs are
				// then released.
				dialog.setVisible(true);
				dialog.dispose();
				dispose();
	}

	/**
	 * Closes the dialog when it is used as an action listener.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Called during JDialog construction; Escape is bound for the whole window so it hides and
	 * disposes this dialog whichever child has focus.
	 */
	@Override
	protected JRootPane createRootPane() {
	    JRootPane rootPane = new JRootPane();
	    KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
	    Action actionListener = new AbstractAction() {
	        public void actionPerformed(ActionEvent actionEvent) {
	            System.out.println("about to disappear");
	            setVisible(false);
	            dispose();
	        }
	    };

	    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	    inputMap.put(stroke, "ESCAPE");
	    rootPane.getActionMap().put("ESCAPE", actionListener);

	    return rootPane;
	}

}
