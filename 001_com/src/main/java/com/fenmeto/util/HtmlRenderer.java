/*
 * Builds HTML snippets for Swing text by wrapping text in a font element whose inline style sets
 * the shared fixed font family, a pixel font size and a weight or italic style. Each render
 * overload builds the style string with renderAttr and maps an AWT style constant through
 * getFontWeight. The overloads differ only in the html wrapper, a color attribute and a leading
 * right/wrong marker.
 */
package com.fenmeto.util;

import com.fenmeto.gui.component.QuestionPanel;

import java.awt.Font;

public class HtmlRenderer {
		/**
		 * Compares for equality, so a combined Font.BOLD | Font.ITALIC value matches neither
		 * branch and yields "normal".
		 */
		private static String getFontWeight(int style) {
			String fontWeight = "normal";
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
			sb.append("<html>")
				.append("<font style='")
				.append("font-family:").append(QuestionPanel.fixedFontFamily).append(";");
			HtmlRenderer.renderAttr(sb, "font-size", fontSize+"px");
			String fontWeight = getFontWeight(fontWeightStyle);
			// Italic goes under font-style and every other result under font-weight; for example,
			// Font.ITALIC gives "font-style:italic;".
			HtmlRenderer.renderAttr(sb, "italic".equals(fontWeight) ? "font-style" : "font-weight", fontWeight);
			sb.append("'>")
			.append(txt).append("</font>")
			.append("</html>");
			return sb.toString();
		}

		public static String render(int fontSize, int fontWeightStyle,  String color,String txt) {
			StringBuffer sb = new StringBuffer();
			// There is no html wrapper here, so the result can be spliced into a larger document,
			// as the notes listing does.
			sb.append("<font style='")
				.append("font-family:").append(QuestionPanel.fixedFontFamily).append(";");
			HtmlRenderer.renderAttr(sb, "font-size", fontSize+"px");
			String fontWeight = getFontWeight(fontWeightStyle);
			HtmlRenderer.renderAttr(sb, "italic".equals(fontWeight) ? "font-style" : "font-weight", fontWeight);
			HtmlRenderer.renderAttr(sb, "color", color);
			sb.append("'>")
			.append(txt).append("</font>");
			return sb.toString();
		}

		public static String render(int fontSize, int fontWeightStyle, String txt, boolean isRight) {
			String flag = "";
			// The marker is a bracketed 9px entity, green when isRight and red otherwise, followed
			// by two non-breaking spaces.
			if(isRight){
				flag = "[<font style='font-size:9px;font-weight:plain;color:#006633'>&#10003;</font>]&nbsp;&nbsp;";
			}else{
				flag = "[<font style='font-size:9px;font-weight:plain;color:#CC3333'>&#935;</font>]&nbsp;&nbsp;";
			}
			StringBuffer sb = new StringBuffer();
			sb.append("<html>"+flag)
				.append("<font style='")
				.append("font-family:").append(QuestionPanel.fixedFontFamily).append(";");
			HtmlRenderer.renderAttr(sb, "font-size", fontSize+"px");
			String fontWeight = getFontWeight(fontWeightStyle);
			HtmlRenderer.renderAttr(sb, "italic".equals(fontWeight) ? "font-style" : "font-weight", fontWeight);
			sb.append("'>")
			.append(txt).append("</font>")
			.append("</html>");
			return sb.toString();
		}

		private static void renderAttr(StringBuffer sb, String name, Object value) {
			if (sb == null) return;
			// A null value throws a NullPointerException from toString, while a null buffer is
			// skipped silently.
			sb.append(name).append(":").append(value.toString()).append(";");
		}
	}
