/*
 * Wraps text in a font element whose inline style sets the question panel's font family, a size in
 * pixels, and either a font style or a font weight. All three render variants build that style the
 * same way through getFontWeight and renderAttr. They differ in whether they wrap the result in
 * html tags, add a color, or put a right or wrong mark before the text.
 */
package com.fenmeto.util;

import com.fenmeto.gui.component.QuestionPanel;

import java.awt.Font;

/**
 * The HtmlRenderer class is responsible for rendering the html string.
 */
public class HtmlRenderer {
	private static String getFontWeight(int style) {
		String fontWeight;
		// Exact comparison, so a combined style such as Font.BOLD|Font.ITALIC (1|2 = 3) matches
		// neither value and renders as "normal".
		if (style == Font.ITALIC) {
			fontWeight = "italic";
		} else if (style == Font.BOLD) {
			fontWeight = "bold";
		} else {
			fontWeight = "normal";
		}
		return fontWeight;
	}

	public static String render(int fontSize, int fontWeightStyle, String txt) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><font style='font-family:").append(QuestionPanel.fixedFontFamily).append(";");
		renderAttr(sb, "font-size", fontSize+"px");
		
		String fontWeight = getFontWeight(fontWeightStyle);
		// Italic goes into font-style and the other values into font-weight; Font.BOLD gives
		// "font-weight:bold;".
		renderAttr(sb, "italic".equals(fontWeight) ? "font-style" : "font-weight", fontWeight);
		
		sb.append("'>").append(txt).append("</font></html>");
		return sb.toString();
	}

	/**
	 * Has no html wrapper, so the result can be embedded inside a larger html string.
	 */
	public static String render(int fontSize, int fontWeightStyle, String color, String txt) {
		StringBuffer sb = new StringBuffer();
		sb.append("<font style='font-family:").append(QuestionPanel.fixedFontFamily).append(";");
		renderAttr(sb, "font-size", fontSize+"px");
		
		String fontWeight = getFontWeight(fontWeightStyle);
		renderAttr(sb, "italic".equals(fontWeight) ? "font-style" : "font-weight", fontWeight);
		renderAttr(sb, "color", color);
		
		sb.append("'>").append(txt).append("</font>");
		return sb.toString();
	}
	
	/**
	 * Renders the text prefixed with a right or wrong mark.
	 */
	public static String render(int fontSize, int fontWeightStyle, String txt, boolean isRight) {
		String flag = "";
		if (isRight) {
			// The mark sits in its own 9px font element before the styled text; only its color
			// differs between the two cases.
			flag = "[<font style='font-size:9px;font-weight:plain;color:#006633'>&#8730;</font>]&nbsp;&nbsp;";
		} else {
			flag = "[<font style='font-size:9px;font-weight:plain;color:#CC3333'>&#935;</font>]&nbsp;&nbsp;";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<html>"+flag+"<font style='font-family:").append(QuestionPanel.fixedFontFamily).append(";");
		renderAttr(sb, "font-size", fontSize+"px");
		
		String fontWeight = getFontWeight(fontWeightStyle);
		renderAttr(sb, "italic".equals(fontWeight) ? "font-style" : "font-weight", fontWeight);
		
		sb.append("'>").append(txt).append("</font></html>");
		return sb.toString();
	}
	
	/**
	 * value must not be null, since toString is called on it.
	 */
	private static void renderAttr(StringBuffer sb, String name, Object value) {
		if (sb == null) {
			return;
		}
		// Each attribute ends with ";" so several can be chained inside one style string.
		sb.append(name).append(":").append(value.toString()).append(";");
	}
}
