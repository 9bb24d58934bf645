/*
 * Loads a DESede (triple DES) key from a key file in the configuration folder when the class
 * loads, and decrypts byte arrays or whole files with it. The static block and init both set the
 * shared key and cipher, and every decrypt call uses the pair that was set last. The file variant
 * reads the whole file into memory, decrypts it in a single doFinal call and returns the plaintext
 * as an in-memory stream.
 */
package com.fenmeto.util;

import com.fenmeto.Constants;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * This class is used to decryption.
 */
public class Decrypter {
	/**
	 * Shared by every decrypt call and replaced whenever init is called.
	 */
	private static SecretKey key = null;
	private static Cipher cipher = null;
	
	static {
		File keyFile = new File(Constants.PATH_CONFIG + "key.jks");
		// A failure here is only printed, and any field not yet assigned stays null.
		try {
			key = readKey(keyFile);
			// The key's algorithm name is used as the whole transformation, so the provider's
			// default mode and padding apply.
			cipher = Cipher.getInstance(key.getAlgorithm());
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		
	}

	public static byte[] decrypt(byte[] buffer) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		// Initialising again before each call resets the cipher, so each buffer is decrypted as a
		// separate message.
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(buffer);
	}

	public static InputStream decrypt(String filePath) throws Exception { //参数为要解密的文件名
	    File file = new File(filePath);
	    long length = file.length();
	    
	    FileInputStream fis = new FileInputStream(file);
	    byte[] buffer = new byte[(int)length];
	    int offset = 0;
	    int numRead = 0;
	    // read may return fewer bytes than asked for, so the loop keeps reading until the buffer
	    // is full or read returns -1 at end of stream.
	    while (offset < buffer.length && (numRead = fis.read(buffer, offset, buffer.length - offset)) >= 0 ) {
	    	offset += numRead;
	    }
	    // If the file ends before the buffer is full, decryption is not attempted.
	    if (offset < buffer.length) { 
	        throw new IOException("Could not completely read file "+ file.getName());
	    }
	    fis.close();
		buffer = decrypt(buffer);
	    return new ByteArrayInputStream(buffer);
	}
	
	public static void init(File keyFile) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, IOException, NoSuchPaddingException {
		key = readKey(keyFile);
		cipher = Cipher.getInstance(key.getAlgorithm());
	}

	/**
	 * The whole file is the key material; DESedeKeySpec uses its first 24 bytes and throws
	 * InvalidKeyException when there are fewer.
	 */
	public static SecretKey readKey(File keyFile) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
	    DataInputStream in = new DataInputStream(new FileInputStream(keyFile));
	    byte[] buffer = new byte[(int)keyFile.length()];
	    in.readFully(buffer);
	    in.close();
	    DESedeKeySpec keyspec = new DESedeKeySpec(buffer);
	    SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
	    return keyfactory.generateSecret(keyspec);
	}
}
