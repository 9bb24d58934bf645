package com.fenmeto.util;

import com.fenmeto.Constants;

import java.io.InputStream;
import java.util.Properties;

public class FtpPropertiesUtil {
	private static Properties props;

	public static String getPassword() {
		String result = getProperty("password");
		return result;
	}

	public static int getPort() {
		// Throws NumberFormatException when port is missing or not a number.
		int result = Integer.parseInt(getProperty("port"));
		return result;
	}

	public static String getRemoteFolder() {
		String result = getProperty("remotefolder");
		return result;
	}

	public static String getServer() {
		String result = getProperty("ftpserver");
		return result;
	}

	public static String getUrl() {
		String result = getProperty("url");
		// Only the URL falls back to an empty string. The other getters return null for a missing
		// key.
		return result == null ? "" : result;
	}

	public static String getUser() {
		String result = getProperty("username");
		return result;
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
