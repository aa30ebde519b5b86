package com.duowan.mobile.gamecenter.util;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Folder of downloaded game packages. Each package is stored under the MD5 of its download URL;
 * while it is still downloading it is kept as "<name>.tmp" beside it. The folder is in the app's
 * external files (or, with internal set or without external storage, in its internal files).
 */
public class ApkCache {
	static final String SUFFIX = ".apk";
	static final String TEMP_SUFFIX = ".tmp";

	private final File dir;

	public ApkCache(Context context, boolean internal, String folder) {
		// getExternalFilesDir returns null when external storage is unavailable; then internal
		// files are used.
		File root = internal ? null : context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		dir = new File(root, folder);
	}

	/** The folder, created when missing; null when it cannot be created. */
	public File getDir() {
		// mkdirs also makes missing parents; a failure leaves callers with null.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/** Path of the complete package downloaded from url. */
	public String getFilePath(String url) {
		// Paths never create the folder; call getDir() before writing.
		return new File(dir, nameOf(url) + SUFFIX).getAbsolutePath();
	}

	/** Path of the part of the package downloaded so far. */
	public String getTempPath(String url) {
		return new File(dir, nameOf(url) + SUFFIX + TEMP_SUFFIX).getAbsolutePath();
	}

	/** Whether the complete package is there. */
	public boolean exists(String url) {
		return new File(getFilePath(url)).isFile();
	}

	/** Deletes the package and any part of it; returns whether something was deleted. */
	public boolean delete(String url) {
		boolean done = new File(getFilePath(url)).delete();
		// done is taken first so the second delete is not skipped by short-circuit.
		return new File(getTempPath(url)).delete() || done;
	}

	/** Bytes held for url: the complete package's size, else the downloaded part's. */
	public long getDownloadedSize(String url) {
		File complete = new File(getFilePath(url));
		if (complete.isFile()) {
			return complete.length();
		}
		File part = new File(getTempPath(url));
		return part.isFile() ? part.length() : 0;
	}

	static String nameOf(String url) {
		// A null url is hashed like an empty one, so all null urls share one file.
		String text = url == null ? "" : url;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest(text.getBytes("UTF-8"))) {
				// Two hex digits a byte, so the name is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Used only if MD5 or UTF-8 is unavailable; this shorter name can collide.
			return Integer.toHexString(text.hashCode());
		}
	}
}
