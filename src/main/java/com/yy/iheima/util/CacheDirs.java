package com.yy.iheima.util;

import android.content.Context;

import java.io.File;

/**
 * The cache files of chat messages (pictures, locations, voice) under the names the message list
 * uses; the work is {@link StorageUtils}'s.
 */
public final class CacheDirs {

    /**
     * Not instantiable.
     */
    private CacheDirs() {
    }

    /** The sub-directory of the cache directory (external when mounted), created when missing. */
    public static File getCacheFile(Context context, String dirName) {
        // Each method only forwards to StorageUtils, so behaviour belongs there.
        return StorageUtils.getCacheFile(context, dirName);
    }

    /** "msg_" + hash of the seed + extension. */
    public static String buildMsgName(String seed, String extensionName) {
        return StorageUtils.buildMsgName(seed, extensionName);
    }

    public static void deleteIfFile(File file) {
        StorageUtils.deleteIfFile(file);
    }

    public static boolean isNonEmptyFile(String path) {
        return StorageUtils.isNonEmptyFile(path);
    }

    public static boolean isExternalStorageMounted() {
        return StorageUtils.isExternalStorageMounted();
    }
}
