/*
 * A modal dialog asks for a question number and hands it to the go-to method of one of the main
 * window's panels. The panel passed to the constructor is used only for its runtime type, which
 * picks the target panel. If the number cannot be parsed, or the jump throws, an error box is
 * shown and this dialog stays open so the user can correct the entry. Escape, Cancel or a
 * successful OK hides and disposes the dialog. The content pane uses absolute positions: the label
 * and field sit at the top and a painted button strip starts at y=56.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.gui.FenmeToTestPanel;
import com.fenmeto.gui.PracticePanel;
import com.fenmeto.gui.ReviewPanel;
import com.fenmeto.gui.StudyPanel;
import com.fenmeto.util.OsUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class GoToDialog extends JDialog {

	/**
	 * Holds the typed number; setGotoField can fill it in before the dialog is shown.
	 */
	private JTextField gotoField;
	/**
	 * Only instanceof checks read this in the OK handler; the target panels are reached through
	 * FenmeToGUI.fenmeToGUI.mainWindow instead. When it is null, as from main, no branch matches,
	 * so a valid number just closes the dialog.
	 */
	private FenmeToTestPanel tp = null; 
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Opens the dialog on its own with no panel, so OK never forwards a number.
		try {
			GoToDialog dialog = new GoToDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * gotoField is created in the constructor, so this works on any constructed dialog.
	 */
	public void setGotoField(String s)
	{
		gotoField.setText(s);
	}

	/**
	 * JDialog calls this while it is being constructed, before this class's field initialisers
	 * run, so the Escape action uses only inherited window methods. Binding it
	 * WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus.
	 */
	@Override
	protected JRootPane createRootPane(){    
	    JRootPane rootPane = new JRootPane();    
	    KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");    
	    Action actionListener = new AbstractAction(){    
	        public void actionPerformed(ActionEvent actionEvent) {    
	            System.out.println("ESC in GOTO Dialog");
	            setVisible(false);
	            dispose();
	        }    
	    };    

	    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);     
	    inputMap.put(stroke, "ESCAPE");    
	    rootPane.getActionMap().put("ESCAPE", actionListener);    

	    return rootPane;    
	} 
	
	@SuppressWarnings("serial")
	public GoToDialog(FenmeToTestPanel tp) {
		// Modal, so input to the owner window is blocked while this is shown.
		super(FenmeToGUI.fenmeToGUI, "Go To Question", true);
		
		this.tp = tp;
		
		// setLocationRelativeTo then replaces the 100,100 position but keeps the 250x128 size;
		// under the null layout each child needs explicit bounds.
		setBounds(100, 100, 250, 128);
		setResizable(false);
		setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
		getContentPane().setLayout(null);
		
		
		// Paints three light grey lines near the panel's bottom edge, with offsets that differ by
		// OS, and tiles a separator image across the width at getHeight()-80, which is the top
		// edge for the 80-pixel-high bounds set below. getWidth/getHeight of the image return -1
		// until it loads; passing this as observer repaints the panel once it has loaded, so the
		// first paint may skip the tiling.
		JPanel buttonPane = new JPanel(new GridLayout(3,1)){
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2d = (Graphics2D)g;
		        g2d.setColor(Color.LIGHT_GRAY);
		        
		        if(OsUtil.isWindows()){
		        	g2d.draw(new Line2D.Double(0, getHeight()-1, getWidth(), getHeight()-1));
		        	g2d.draw(new Line2D.Double(0, getHeight()-2, getWidth(), getHeight()-2));
		        	g2d.draw(new Line2D.Double(0, getHeight()-3, getWidth(), getHeight()-3));
		        }else{
		        	g2d.draw(new Line2D.Double(0, getHeight()-5, getWidth(), getHeight()-5));
		        	g2d.draw(new Line2D.Double(0, getHeight()-6, getWidth(), getHeight()-6));
		        	g2d.draw(new Line2D.Double(0, getHeight()-7, getWidth(), getHeight()-7));
		        }
		        
		        Image image = null;
				if(OsUtil.isWindows()){
					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");					
				}else {
					image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
				}
				int iw = image.getWidth(this);
		        int ih = image.getHeight(this);
		        if (iw > 0 && ih > 0) {
		            for (int x = 0; x < getWidth(); x += iw) {
		                		g.drawImage(image, x, getHeight()-80, iw, ih , this);
			        }
		        }  
	        }			
		};
		buttonPane.setBounds(0, 56, 250, 80);
		// This FlowLayout replaces the GridLayout given at construction, so the panels one, sec
		// and three sit in a centred row; only sec holds buttons.
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel one = new JPanel();
		buttonPane.add(one);
		getContentPane().add(buttonPane);
		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// trim lets surrounding spaces pass, so " 12 " gives 12, while "", "12a" or a
					// value beyond int range throw NumberFormatException into the catch. No range
					// check is made here; any exception from execGoTo also ends up in the catch.
					int num = Integer.parseInt( gotoField.getText().trim() );
					
					// A StudyPanel caller moves both the study and review panels to the same
					// number; review and practice callers move only their own panel. The dialog
					// closes only if no exception was thrown.
					if (tp instanceof StudyPanel) {
						FenmeToGUI.fenmeToGUI.mainWindow.studyPanel.execGoTo(num);
						FenmeToGUI.fenmeToGUI.mainWindow.reviewPanel.execGoTo(num);
					}else if (tp instanceof ReviewPanel) {
						FenmeToGUI.fenmeToGUI.mainWindow.reviewPanel.execGoTo(num);
					}else if (tp instanceof PracticePanel) {
						FenmeToGUI.fenmeToGUI.mainWindow.practicePanel.execGoTo(num);
					}
					setVisible(false);
					dispose();
					
				} 
				catch (Exception e) {
					// Builds a custom error box from a JOptionPane holding an alert label and a
					// painted line. It is modal, so this handler waits until the box is closed and
					// then returns with the Go To dialog still open.
					System.out.println("Test for me start");
					JPanel panel = new JPanel(new GridLayout(3,2));
					
					JLabel lb = new JLabel();
					lb.setIcon(new ImageIcon("." + File.separator + "images" + File.separator + "alert.png"));
					
					lb.setText("Input value must be a number in the question range!");
					
					panel.add(lb);
					
			    	// Tiles the separator image across the bottom two pixel rows of this small
			    	// panel.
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
					// The BoxLayout replaces the GridLayout(3,2), so the label and line panel
					// stack vertically.
					panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
					System.out.println("Test for me mid");
					// Draws three light grey lines along the pane's bottom and tiles the separator
					// image 60 pixels above it on Windows (2 pixels shorter) or 64 pixels above it
					// elsewhere.
					final JOptionPane pane = new JOptionPane(){
							
							@Override
							public void paintComponent(java.awt.Graphics g){
								Graphics2D g2d = (Graphics2D)g;
					            g2d.setColor(Color.LIGHT_GRAY);
					            g2d.draw(new Line2D.Double(0, getHeight()-1, getWidth(), getHeight()-1));
					            g2d.draw(new Line2D.Double(0, getHeight()-2, getWidth(), getHeight()-2));
					            g2d.draw(new Line2D.Double(0, getHeight()-3, getWidth(), getHeight()-3));
					            
					            Image image = null;
								if(OsUtil.isWindows()){
									image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");					
								}else {
									image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
								}
					            
					            int iw = image.getWidth(this);
						        int ih = image.getHeight(this);
						        if (iw > 0 && ih > 0) {
						            for (int x = 0; x < getWidth(); x += iw) {
						                if(OsUtil.isWindows())
						                	g.drawImage(image, x, getHeight()-60, iw, ih-2, this);
						                else
						                	g.drawImage(image, x, getHeight()-64, iw, ih, this);
						            }
						        }   
							}
							
						};
					// A separate OK button, shadowing the outer one inside this handler, is given
					// as the pane's only option so it can carry its own focus, action and key
					// listeners.
					final JButton okButton = new JButton("OK");
					okButton.setFocusPainted(true);
					okButton.addFocusListener(new FocusListener()
					{
						@Override
						public void focusGained(FocusEvent fe)
						{
							// Making the focused button the root pane's default lets Enter
							// activate it.
							pane.getRootPane().setDefaultButton(okButton);
						}
						@Override
						public void focusLost(FocusEvent fe)
						{
				            
						}
					});
					Object[] options = {okButton};    
					if(!OsUtil.isWindows())
						options = new Object[] {okButton};    
					pane.setMessage(panel);
					pane.setOptions(options);
					pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
					pane.setValue(okButton);
					// The box is owned by the main GUI window and centred over it.
					final JDialog dialog = pane.createDialog(FenmeToGUI.fenmeToGUI,"Error");
					dialog.setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
					okButton.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent ae){
							// Hiding the modal box makes the setVisible(true) call below return.
							dialog.setVisible(false);
						}
					});
					okButton.addKeyListener(new KeyListener(){
						public void keyTyped(KeyEvent ke){
							
						}
						public void keyPressed(KeyEvent ke){
							// Enter sends a window-closing event, so the box goes through the
							// dialog's own close handling; other keys do nothing.
							if(ke.getKeyCode() == KeyEvent.VK_ENTER){
								System.out.println("Hello");
								dialog.dispatchEvent(new WindowEvent(dialog,WindowEvent.WINDOW_CLOSING));
							}
						}
						public void keyReleased(KeyEvent ke){
							
						}
					});
					dialog.setVisible(true);
					// Runs only after the modal box is closed, releasing its resources.
					dialog.dispose();
				}
			}
		});
		
		// Holds Cancel and then OK, in the centred flow order.
		JPanel sec = new JPanel();
		
		
		JButton cancelButton = new JButton("Cancel");
	
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		cancelButton.addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e){
				
			}
			// Any key pressed while Cancel has focus closes the dialog, including Enter, Space and
			// Tab.
			public void keyPressed(KeyEvent e){
				setVisible(false);
				dispose();
			}
			public void keyReleased(KeyEvent e){
				
			}
		});
		cancelButton.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent fe){
				// Whichever of Cancel and OK last gained focus becomes the default button, so
				// Enter follows the focus.
				getRootPane().setDefaultButton(cancelButton);
			}
			public void focusLost(FocusEvent fe){
				;
			}
		});
		cancelButton.setActionCommand("Cancel");
		sec.add(cancelButton);
		okButton.setActionCommand("OK");
		okButton.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent fe){
				getRootPane().setDefaultButton(okButton);
			}
			public void focusLost(FocusEvent fe){
				;
			}
		});
		sec.add(okButton);
		buttonPane.add(sec);
		// OK starts as the default, so Enter typed in the number field submits.
		getRootPane().setDefaultButton(okButton);
		
		JPanel three = new JPanel();
		buttonPane.add(three);
		JLabel gotoLabel = new JLabel("Number:");
		gotoLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
		
		gotoLabel.setBounds(70, 16, 54, 27);
		getContentPane().add(gotoLabel);
		
		gotoField = new JTextField("");
		gotoField.setBounds(134, 16, 41, 27);
		getContentPane().add(gotoField);
		// Under the null layout the explicit bounds decide the field's width; the column count
		// affects only its preferred size.
		gotoField.setColumns(10);
		gotoField.setHorizontalAlignment(SwingConstants.CENTER);
		
		
	}

	/**
	 * Returns the panel given at construction, which may be null.
	 */
	public FenmeToTestPanel getTp() {
		return tp;
	}
}
