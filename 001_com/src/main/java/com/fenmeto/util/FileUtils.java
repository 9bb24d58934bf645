/*
 * Copies a file's bytes in 8 KB chunks and closes both streams through nested finally blocks.
 */
package com.fenmeto.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Copies the source over the destination, creating the destination's folders when they do not
	 * exist yet.
	 */
	public static void copyFile(File source, File destination) throws IOException {
		File parent = destination.getAbsoluteFile().getParentFile();
		// mkdirs runs only when the folder is absent; if it then fails, the copy stops before any
		// stream opens.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create folder " + parent);
		}
		// The input opens first, so a missing source fails before the destination is created or
		// truncated.
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(destination);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
