package com.yy.iheima.util;

import android.content.Context;

import java.io.File;

/**
 * The cache files of chat messages (pictures, locations, voice) under the names the message list
 * uses; the work is {@link FileUtils2}'s.
 */
public final class CacheDirs {

    private CacheDirs() {
    }

    /** The sub-directory of the cache directory (external when mounted), created when missing. */
    public static File getCacheFile(Context context, String dirName) {
        // Returns the folder itself; callers add a file name such as the one from buildMsgName.
        return FileUtils2.getCacheFile(context, dirName);
    }

    /** "msg_" + hash of the seed + extension. */
    public static String buildMsgName(String seed, String extensionName) {
        // The same seed always gives the same name, so a message's cache file can be found again
        // from its seed.
        return FileUtils2.buildMsgName(seed, extensionName);
    }

    public static void deleteIfFile(File file) {
        FileUtils2.deleteIfFile(file);
    }

    public static boolean isNonEmptyFile(String path) {
        return FileUtils2.isNonEmptyFile(path);
    }

    public static boolean isExternalStorageMounted() {
        return FileUtils2.isExternalStorageMounted();
    }
}
