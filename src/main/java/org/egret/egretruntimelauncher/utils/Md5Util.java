package org.egret.egretruntimelauncher.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 check of downloaded files.
 */
public class Md5Util {

	/**
	 * Whether the file's MD5, as 32 hex digits, equals the expected one (case ignored). A missing
	 * or unreadable file answers false.
	 */
	public static boolean checkMd5(File file, String expected) {
		// A null file or expected value answers false without reading.
		if (file == null || expected == null || !file.isFile()) {
			return false;
		}
		String actual = fileMd5(file);
		return actual != null && actual.equalsIgnoreCase(expected);
	}

	/** The file's MD5 as 32 lower-case hex digits, or null when it cannot be read. */
	static String fileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking keeps each byte as two hex digits, e.g. -1 gives "ff" and 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			LogUtil.d("Md5Util", "md5 of " + file + " failed: " + e);
			return null;
		} finally {
			// The stream is closed on every path. A failing close is logged and does not change
			// the result.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.d("Md5Util", "close failed: " + e);
				}
			}
		}
	}
}
