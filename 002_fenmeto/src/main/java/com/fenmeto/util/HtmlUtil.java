/*
 * Turns plain note text into html. It escapes every "<" and turns newlines into breaks, then
 * restores only the font, b, ul, ol and li tags, giving ul lists a square image bullet. It then
 * wraps the result in a 10px font element and drops the breaks next to list tags.
 */
package com.fenmeto.util;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.QuestionPanel;

import java.io.File;

public class HtmlUtil {
	private static String squareImagePath;
	
	static {
		// A file URI, so the image can be referenced from the CSS url() of ul lists.
		squareImagePath = new File(Constants.PATH_IMAGE + "square.jpg").toURI().toString();
	}

	public static String preProcessHtml(String html) {
		if (html == null) {
			return null;
		}
		html = html.replaceAll("<", "&lt;").replaceAll("\n", "<br/>");
		html = html.replaceAll("&lt;font", "<font").replaceAll("&lt;/font", "</font");
		html = html.replaceAll("&lt;b>", "<b>").replaceAll("&lt;/b>", "</b>");
		html = html.replaceAll("&lt;ul>", "<ul style='list-style-type:none;list-style-image: url("+squareImagePath+");'>")
				.replaceAll("&lt;/ul>", "</ul>");
		html = html.replaceAll("&lt;ol>", "<ol>").replaceAll("&lt;/ol>", "</ol>");
		html = html.replaceAll("&lt;li>", "<li>").replaceAll("&lt;/li>", "</li>");
		html = "<font style='font-family:"+QuestionPanel.fixedFontFamily
				+";font-size:10px;'>" + html
				+ "</font>";
		// Breaks directly after or before list tags are removed so that list markup adds no blank
		// lines; the remaining ones become plain br tags.
		html = html.replace("li><br/>", "li>").replace("ol><br/>", "ol>").replace("ul><br/>", "ul>");
		html = html.replace("<br/><ul", "<ul").replace("<br/><li>", "<li>")
				.replace("<br/><ol>", "<ol>").replaceAll("<br/>", "<br>");
		return html;
	}
}
