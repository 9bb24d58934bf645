/*
 * Downloads one file from the FTP server named in FtpPropertiesUtil into the system temporary
 * directory. A single static client is shared: download connects when the client is absent or
 * disconnected, and its finally block closes it, so each download logs in again. connect logs in,
 * switches to passive mode and changes to the remote folder before any listing happens.
 */
package com.fenmeto.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamAdapter;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.Util;

/**
 * FTP Utils
 *
 */
public class FtpUtils {

	private static FTPClient ftp;
	
	/**
	 * close connection of FTP
	 */
	public static void close() {
		if (ftp != null && ftp.isConnected()) {
			try {
				ftp.logout();
				ftp.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				// Cleared even when logout or disconnect fails, so the next download builds a new
				// client.
				ftp = null;
			}
			
		}
	}
	
	/**
	 * download file from ftp server
	 * 
	 * @param file the file which will be downloaded
	 * @return the downloaded temporary file
	 * @throws IOException
	 */
	public static File download(String file) throws IOException {
		if (ftp == null || !ftp.isConnected()){
			connect();
		}
		String tmpFileName = file;
		// When a slash appears after the first character, only the part from the last slash on is
		// kept; "a/b.zip" becomes "/b.zip".
		if (tmpFileName.lastIndexOf("/") > 0) {
			tmpFileName = tmpFileName.substring(file.lastIndexOf("/"));
		}
		// The current time in milliseconds is appended so that repeated downloads of the same file
		// get different local names.
		tmpFileName += new Date().getTime();
		File tmpFile = new File(System.getProperty("java.io.tmpdir") + File.separator
				+ tmpFileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
		try {
			// The listing gives the remote size used for the check after copying, and an empty
			// listing means the file is absent.
			FTPFile[] files = ftp.listFiles(file);
			if (files.length == 0) {
				throw new IOException(
						"requested file: " + file + " is not found on server");
			}
			FTPFile remoteFile = files[0];
			// Binary mode makes the bytes arrive unchanged, with no line-ending conversion.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			BufferedInputStream bis = new BufferedInputStream(ftp.retrieveFileStream(file), ftp.getBufferSize());
			Util.copyStream(bis, bos, ftp.getBufferSize(), CopyStreamEvent.UNKNOWN_STREAM_SIZE, new CopyStreamAdapter() {

				@Override
				public void bytesTransferred(long totalBytesTransferred,
						int bytesTransferred, long streamSize) {
					try {
						// Pauses 10 ms after each chunk, which slows the whole transfer.
						Thread.sleep(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			bis.close();
			// Reads the server's reply to the finished transfer. It must come after the data
			// stream is closed and before the control connection is used again.
			ftp.completePendingCommand();
			// A size mismatch is only reported, and the file is still returned.
			if (tmpFile.length() != remoteFile.getSize()) {
				System.err.println("Invalid file size, "+tmpFile+": " + tmpFile.length()
						+ ", but expected,"+remoteFile+": " + remoteFile.getSize());
			}
		} finally {
			bos.close();
			close();
		}
		return tmpFile;
	}

	/**
	 * A failure disconnects the client and is thrown to the caller.
	 */
	private static void connect() throws IOException {
		
		try {
			ftp = new FTPClient();
			ftp.connect(FtpPropertiesUtil.getServer(), FtpPropertiesUtil.getPort());
			ftp.enterLocalPassiveMode();
			if (!ftp.login(FtpPropertiesUtil.getUser(), FtpPropertiesUtil.getPassword())) {
				throw new IOException("Invalid userName or password");
			}
			if (!ftp.changeWorkingDirectory(FtpPropertiesUtil.getRemoteFolder())) {
				throw new IOException("Remote directory: " + FtpPropertiesUtil.getRemoteFolder()
						+ " does not exist");
			}
		} catch (IOException e) {
			// Disconnects a client that connected but failed at login or at the directory change;
			// close acts only while the client is connected.
			close();
			throw e;
		}
		
		
	}
}
