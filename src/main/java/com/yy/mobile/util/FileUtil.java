package com.yy.mobile.util;

import java.io.File;

/**
 * Null-safe checks and removal of files by path.
 */
public class FileUtil {

    /** True when path names an existing file or folder. */
    public static boolean exists(String path) {
        // An empty path counts as absent rather than naming the current folder.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Deletes the file at path; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File f = new File(path);
        // A file already missing counts as deleted; File.delete fails on a non-empty folder.
        return !f.exists() || f.delete();
    }
}
