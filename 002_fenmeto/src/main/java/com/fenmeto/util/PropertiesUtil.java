package com.fenmeto.util;

import com.fenmeto.Constants;
import com.fenmeto.model.configuration.ApplicationSettings;
import com.fenmeto.service.ConfigurationServiceImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class is configuration resolver
 */
public class PropertiesUtil {
	private static Properties props;
	
	/**
	 * load properties and get the specific property
	 * @param key the name of property
	 * @return
	 * 		the value of specific property
	 */
	public static String getProperty(String key) {
		// Loaded once, on first lookup, and cached for the life of the class.
		if (props == null) {
			try {
				InputStream is = null;
				 ApplicationSettings appSettings = ConfigurationServiceImpl.getInstance().getApplicationSettings();
				
				
				String isEncrypted = appSettings.getAppPropsFilePath().getEncrypted();
				String applicationPropsFilePath = Constants.PATH_CONFIG + appSettings.getAppPropsFilePath().getValue();
				
			
				File file = new File(applicationPropsFilePath);
				// Only an exact "Y" selects decryption. Any other value, null included, reads the
				// file as plain text.
				if ("Y".equals(isEncrypted)) {
					is = Decrypter.decrypt(file.getAbsolutePath());
				} else {
					is = new FileInputStream(file);
				}
				// Kept only once loaded, and the stream is closed either way.
				Properties loaded = new Properties();
				try (InputStream in = is) {
					loaded.load(in);
				}
				props = loaded;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		
		// If loading failed, props is still null: this throws NullPointerException and the next
		// call tries loading again.
		return props.getProperty(key);
	}

}
