/*
 * A non-focusable combo box of three purchase entries whose selection acts as a command. Choosing
 * "Internet Download" or "On a CD-ROM" opens the URL stored under the matching property key
 * through BrowserUtil, while "Purchase Now" opens nothing.
 */
package com.fenmeto.gui.component;

import com.fenmeto.util.BrowserUtil;
import com.fenmeto.util.PropertiesUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class PurchaseComboBox extends JComboBox implements ActionListener {
	private static final long serialVersionUID = -8457557543274289749L;

	public PurchaseComboBox() {
		this.setPreferredSize(new Dimension(150, 26));
		this.setName("Purchase");
		this.setFocusable(false);

		addItem("Purchase Now");
		addItem("Internet Download");
		addItem("On a CD-ROM");

		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The popup is hidden first on every selection, including "Purchase Now".
		hidePopup();
		String selectedItem = getSelectedItem().toString();
		if ("Internet Download".equals(selectedItem)) {
			String url = PropertiesUtil.getProperty("buyNowDownload");
			BrowserUtil.openUrl(url);
		} else if ("On a CD-ROM".equals(selectedItem)) {
			String url = PropertiesUtil.getProperty("buyNowCDROM");
			BrowserUtil.openUrl(url);
		}
	}
}
