package com.yy.iheima.community.mediashare.util;

import java.io.File;

/**
 * File helpers of the local video screens.
 */
public class FileHelper {

    /** Deletes a file, or a folder with everything in it; true when nothing of it is left. */
    public static boolean deleteRecursively(File file) {
        // A null or missing file counts as already deleted.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The children's results are ignored. Any child left behind makes the folder's
                    // own delete fail, so false still comes back.
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }
}
