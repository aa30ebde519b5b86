package com.duowan.mobile.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Deletes the file or folder (with everything in it) at the path. Returns whether nothing is
     * left there; an empty path or a missing file answers false.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return delete(file);
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            // listFiles gives null on an I/O error; deleting the folder itself is still tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Results are ignored, but a child left behind makes the folder's own delete
                    // fail, so false comes back.
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
