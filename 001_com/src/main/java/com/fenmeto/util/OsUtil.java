package com.fenmeto.util;

/**
 * Tells which operating system the program runs on, from the os.name system property.
 */
public class OsUtil {

	public static boolean isWindows() {
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	public static boolean isWindowsXP() {
		return "Windows XP".equals(System.getProperty("os.name"));
	}

	public static boolean isMac() {
		return System.getProperty("os.name", "").startsWith("Mac");
	}
}
