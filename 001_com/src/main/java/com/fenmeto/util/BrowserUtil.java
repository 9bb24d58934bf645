package com.fenmeto.util;

import java.io.File;
import java.io.IOException;

/**
 * Opens a page or a local file in the system's default browser, the way each platform does it:
 * url.dll on Windows, open on macOS and xdg-open elsewhere.
 */
public class BrowserUtil {

	public static void openUrl(String url) {
		String[] command;
		if (OsUtil.isWindows()) {
			command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
		} else if (OsUtil.isMac()) {
			command = new String[] {"open", url};
		} else {
			command = new String[] {"xdg-open", url};
		}
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// A relative path is taken from the working directory, like every other file the program reads.
	// The URI has the file:/// form: xdg-open takes no other URI for a local file.
	public static void openFile(String path) {
		openUrl(new File(path).toPath().toAbsolutePath().normalize().toUri().toString());
	}
}
