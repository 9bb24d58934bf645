/*
 * Shows a splash image in a borderless, always-on-top window for two seconds, then starts the
 * application by calling FenmeToGUI.main through reflection and closes the splash once that call
 * returns. Any failure is printed and ends the method.
 */
package com.fenmeto.gui;

import com.fenmeto.Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;
import javax.swing.JWindow;

public class Startup {
  
 public static void main(String[] args) throws IOException {
 try{  
  File splashImageFile = new File(Constants.PATH_IMAGE + "splash.png");
        System.out.println("Splash image is loaded");
        // A missing or unreadable file makes ImageIO.read throw, and the outer catch prints it, so
        // the application is not started.
        final BufferedImage img = ImageIO.read(splashImageFile);
        JWindow window = new JWindow() {
            private static final long serialVersionUID = -132452345234523523L;

        @Override
        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Rectangle windowRect = new Rectangle(getSize());

            // The rounded outline is drawn fully transparent, so only the image is visible.
            g2.setColor(new Color(255, 255, 255, 0));
            g2.draw(new RoundRectangle2D.Float(windowRect.x, windowRect.y, windowRect.width, windowRect.height, 85f, 85f));
            g2.drawImage(img, 0, 0, null);
            g2.dispose();
        }
        };
        // A fully transparent window background lets the transparent parts of the PNG show what
        // lies behind the window.
        window.setBackground(new Color(0,0,0,0));
        window.setAlwaysOnTop(true);
        // The window takes the image's size and is centered on the screen by
        // setLocationRelativeTo(null).
        window.setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
        if(window.isVisible())
            System.out.println("Splash is shown.");
        else
            System.out.println("Splash is not shown.");
        window.repaint();
        // The splash stays up for two seconds on the main thread before the application starts.
        Thread.sleep(2000);
        
        try{
         	// FenmeToGUI.main is found and called by name. Wrapping args in an Object[] passes it
         	// as one String[] argument instead of spreading it as varargs.
         	Class<?> c = Class.forName("com.fenmeto.gui.FenmeToGUI");
      
         	Method mainMethod = c.getMethod("main", String[].class);
         	mainMethod.invoke(null, new Object[] {args});
         	
         	// The splash is closed only after FenmeToGUI.main returns without throwing.
         	window.dispose();
           }
           catch(Exception ex){
             ex.printStackTrace();
           }
     }
     catch(Exception ex){
        ex.printStackTrace();
     }    
 }
}
