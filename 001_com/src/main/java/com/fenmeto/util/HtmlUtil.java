package com.fenmeto.util;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.QuestionPanel;

import java.io.File;

public class HtmlUtil {
	/**Image used as the square list bullet in HTML text in JLabel
	 * */
	private static final String squareImagePath = new File(Constants.PATH_IMAGE + "square.jpg").toURI().toString();

	public static String preProcessHtml(String html) {
		if (html == null)
			return null;
		// Every '<' is escaped first, so only the font, b, i, ul, ol and li tags restored below
		// survive. Any other tag shows as literal text. Newlines become breaks here, and those
		// breaks are later shortened or dropped next to list tags.
		html = html.replaceAll("<", "&lt;").replaceAll("\n", "<br/>");
		html = html.replaceAll("&lt;font", "<font").replaceAll("&lt;/font", "</font");// font
																						// first.
		html = html.replaceAll("&lt;b>", "<b>").replaceAll("&lt;/b>", "</b>");
		html = html.replaceAll("&lt;i>", "<i>").replaceAll("&lt;/i>", "</i>");
		// NOTE:save : ul/ol/li must be list block
		if (OsUtil.isWindows()) {
			// List styling differs by OS. Outside Windows the bullet is the image at
			// squareImagePath.
			html = html.replaceAll("&lt;ul>", "<ul style='list-style-type:square; font-size: 50%; padding-right: 10px;'>").replaceAll("&lt;/ul>", "</ul>");
		} else {
			html = html.replaceAll("&lt;ul>", "<ul style='list-style-type:disc;list-style-image: url(" + squareImagePath + ");'>").replaceAll("&lt;/ul>", "</ul>");
		}
		html = html.replaceAll("&lt;ol>", "<ol>").replaceAll("&lt;/ol>", "</ol>");
		html = html.replaceAll("&lt;li>", "<li>").replaceAll("&lt;/li>", "</li>");
		// Wraps the whole text in the fixed font family at 10px.
		html = "<font style='font-family:" + QuestionPanel.fixedFontFamily + ";font-size:10px;'>" + html + "</font>";
		// remove br when tag before, only replace once for these tags.
		html = html.replace("li><br/>", "li>").replace("ol><br/>", "ol>").replace("ul><br/>", "ul>");
		// when li ,ul,ol ,replace <br/> with <br>
		html = html.replace("<br/><ul", "<ul").replace("<br/><li>", "<li>").replace("<br/><ol>", "<ol>").replaceAll("<br/>", "<br>");
		return html;
	}
}
