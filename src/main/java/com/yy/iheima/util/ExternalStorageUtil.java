package com.yy.iheima.util;

import android.os.Environment;

/**
 * Whether the shared (external) storage can be written, where downloads and photos go.
 */
public final class ExternalStorageUtil {

    /** Hears whether the storage is there. */
    public interface StorageCallback {
        void onResult(boolean available);
    }

    private ExternalStorageUtil() {
    }

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageAvailable() {
        return isAvailable();
    }
}
