/*
 * Rewrites $$$...$$$ markers in model text; the string getters of the model classes call it on
 * each read.
 */
package com.fenmeto.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandardizeData {
	
	public static String standardizeData(String content) {
		// Unwraps $$$...$$$ markers; a leading '&' inside is turned into "&amp;"
		String strPattern = "\\$\\$\\$\\S*\\$\\$\\$";
		Pattern patternEntity = Pattern.compile(strPattern);
		Matcher matcher = patternEntity.matcher(content);
		String result = content;
		String matchString;
		while (matcher.find()) {
			String replace;
			matchString = matcher.group();
			if(matchString.charAt(3) == '&'){
				// For example, "$$$&lt;$$$" becomes "&amp;lt;".
				replace = "&amp;" + matchString.substring(4, matchString.length()-3);
			}else{
				// For example, "see $$$abc$$$ here" becomes "see abc here".
				replace = matchString.substring(3, matchString.length()-3);
			}
			// String.replace swaps every copy of the match at once, so a later find of the same
			// marker changes nothing.
			result = result.replace(matchString, replace);
		}
		return result;
	}
}
