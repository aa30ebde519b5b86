/*
 * Filesystem helpers. delAllFile and delFolder clear directory trees depth-first.
 * getSdcardFreeSpace reports the free bytes on a volume, and createDir and getPluginDir build
 * directory paths under a given root.
 */
package com.minovan.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes everything under the path but leaves the path itself. Returns quietly if the path
	 * does not exist.
	 */
	public static void delAllFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		int i = 0;
		// The listing is taken once, before anything is deleted, so no entry shifts past i.
		String[] tempList = file.list();
		while (true) {
			// The directory test comes first, so for a plain file the loop ends before the null
			// listing is read.
			if (!file.isDirectory() || i >= tempList.length) {
				break;
			}

			File temp = null;
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			try {
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					// Clears the subfolder's contents first, because File.delete only removes
					// empty directories.
					delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
					delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				}
			} catch (Exception e) {
				Log.d("", "删除资源文件出错！！");
			}
			i = i + 1;
		}
	}

	public static void delFolder(String folderPath) {
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			File myFilePath = new File(folderPath.toString());
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			Log.d("", "删除资源文件出错！！");
		}
	}

	public static File getSDcardDir() {
		File dir = Environment.getExternalStorageDirectory();
		return dir;
	}

	public static long getSdcardFreeSpace() {
		File dir = getSDcardDir();
		return getSdcardFreeSpace(dir.getAbsolutePath());
	}

	/**
	 * Free bytes are available blocks times block size, for example 1000 × 4096 = 4,096,000. A
	 * path StatFs rejects gives 0.
	 */
	@SuppressWarnings("deprecation")
	public static long getSdcardFreeSpace(String path) {
		long size = 0;
		try {
			StatFs stat = new StatFs(path);
			stat.restat(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = availableBlocks * blockSize;
		} catch (IllegalArgumentException e) {

		}
		return size;
	}

	public static File getFilesDir(Context context) {
		return context.getApplicationContext().getFilesDir();
	}

	public static File createDir(File dir, String folderName) {
		// Returns null for a missing parent or an empty name. Otherwise any missing directories on
		// the path are created.
		if (dir == null || folderName == null || folderName.length() == 0) {
			return null;
		}

		File gameCacheDir = new File(dir + File.separator + folderName
				+ File.separator);

		if (!gameCacheDir.exists()) {
			gameCacheDir.mkdirs();
		}
		return gameCacheDir;
	}
	
	public static String getPluginDir(Context context,String pluginName){
		return context.getFilesDir().getAbsolutePath() + "/plugins/" + pluginName + File.separator;
	}
}
