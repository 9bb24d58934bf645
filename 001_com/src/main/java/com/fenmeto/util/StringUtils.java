package com.fenmeto.util;

public class StringUtils {

	/**
	 * The text before the first separator, or the whole text when the separator is absent.
	 */
	public static String substringBefore(String text, String separator) {
		if (text == null || separator == null) {
			return text;
		}
		int index = text.indexOf(separator);
		return index < 0 ? text : text.substring(0, index);
	}

	/**
	 * The text between the first open and the next close after it, or null when either is absent.
	 */
	public static String substringBetween(String text, String open, String close) {
		if (text == null || open == null || close == null) {
			return null;
		}
		int start = text.indexOf(open);
		if (start < 0) {
			return null;
		}
		start += open.length();
		int end = text.indexOf(close, start);
		return end < 0 ? null : text.substring(start, end);
	}
}
