package com.yy.mobile.util;

/**
 * File checks under the name the 1931 gift config uses; the work is FileUtil's.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        // The same test as FileUtil.exists: a null or empty path gives false.
        return FileUtil.exists(path);
    }
}
