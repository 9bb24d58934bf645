/*
 * A JLabel that holds two child labels, a title and a link text, in a FlowLayout with the given
 * alignment. When a URL is given, the link label gets it as a tooltip along with mouse handling.
 * Hovering turns the text blue with a hand cursor, leaving restores the earlier colour, and a
 * click passes the current url field to BrowserUtil.openUrl. clear and set change the texts and
 * the url after construction.
 */
package com.fenmeto.gui.component;

import com.fenmeto.util.BrowserUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class HyperLinkLabel extends JLabel {
	private static final long serialVersionUID = -6544773973525745338L;
	JLabel lblTitle;
	JLabel lblLink;
	String url;

	public HyperLinkLabel(String title, String text, String url, int align) {
		this.lblTitle =  new JLabel(title);
		this.lblTitle.setBounds(0, 0, 24, 25);
		this.lblTitle.setOpaque(false);
		this.lblLink = new JLabel(text);
		this.lblLink.setBounds(24, 0, 100, 25);
		this.lblLink.setToolTipText(url);
		this.lblLink.setOpaque(false);
		this.setLayout(new FlowLayout(align));
		this.setPreferredSize(new Dimension(200, 25));
		add(this.lblTitle);
		add(this.lblLink);
		// With a null URL no listener is attached, so a later set call that supplies a URL does
		// not make the label clickable.
		if (url == null) {
			return;
		}
		this.url = url;
		this.lblLink.addMouseListener(new MouseAdapter() {
			Color defaultColor;

			@Override
			public void mouseClicked(MouseEvent e) {
				// getUrl is read at click time, so a URL changed through set or clear is the one
				// opened.
				BrowserUtil.openUrl(getUrl());
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// The foreground is saved on each entry, so leaving restores whatever colour was
				// in place before.
				defaultColor = e.getComponent().getForeground();
				e.getComponent().setForeground(Color.BLUE);
				e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				e.getComponent().setForeground(defaultColor);
				e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

	public void clear() {
		this.lblTitle.setText("");
		this.lblLink.setText("");
		this.url = "";
	}

	public String getUrl() {
		return url;
	}

	public void set(String title, String text, String url) {
		this.lblTitle.setText(title);
		this.lblLink.setText(text);
		this.url = url;
	}
}
