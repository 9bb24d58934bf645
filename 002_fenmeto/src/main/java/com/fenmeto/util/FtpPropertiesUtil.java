/*
 * Supplies FTP connection settings from a properties file that Decrypter decrypts. Each getter
 * reads one key through getProperty, which loads and caches the file on first use. A missing key
 * gives null, except in getUrl, which gives an empty string, and getPort, which parses the value
 * as an int.
 */
package com.fenmeto.util;

import com.fenmeto.Constants;

import java.io.InputStream;
import java.util.Properties;

public class FtpPropertiesUtil {
	private static Properties props;

	public static String getPassword() {
		return getProperty("password");
	}

	/**
	 * A missing "port" key passes null to parseInt, which throws NumberFormatException.
	 */
	public static int getPort() {
		return Integer.parseInt(getProperty("port"));
	}

	public static String getRemoteFolder() {
		return getProperty("remotefolder");
	}

	public static String getServer() {
		return getProperty("ftpserver");
	}

	public static String getUrl() {
		String result = getProperty("url");
		return result == null ? "" : result;
	}

	public static String getUser() {
		return getProperty("username");
	}

	/**
	 * Decrypted and loaded once, on first lookup. A failure is thrown, and the next call tries
	 * loading again.
	 */
	private static String getProperty(String key) {
		if (props == null) {
			try {
				InputStream is = Decrypter.decrypt(Constants.PATH_UPDATA_FILE);
				Properties loaded = new Properties();
				loaded.load(is);
				props = loaded;
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException("could not read " + Constants.PATH_UPDATA_FILE, e);
			}
		}
		return props.getProperty(key);
	}

}
