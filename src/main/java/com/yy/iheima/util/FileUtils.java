package com.yy.iheima.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Files the screens save: pictures taken or copied to the gallery. */
public final class FileUtils {
    public static final int FILE_OK = 0;
    /** The source file does not exist. */
    public static final int FILE_NOT_FOUND = -1;
    /** The copy could not be written. */
    public static final int FILE_WRITE_FAILED = -2;

    private FileUtils() {
    }

    /**
     * Copies a local file to dstPath, creating its directory; FILE_OK, or FILE_NOT_FOUND /
     * FILE_WRITE_FAILED.
     */
    public static int copyLocalFile(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return FILE_NOT_FOUND;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return FILE_NOT_FOUND;
        }
        File dst = new File(dstPath);
        File dir = dst.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return FILE_WRITE_FAILED;
        }
        return StorageUtils.copyFile(src, dst) ? FILE_OK : FILE_WRITE_FAILED;
    }

    /** The app's directory of the given kind ("image"...), on external storage when mounted. */
    public static File getAppDir(Context context, String name) {
        File base = null;
        if (StorageUtils.isExternalStorageMounted()) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A new file name from the current time, e.g. "IMG_20150301_120000_123.jpg". */
    public static String createFileName(String extension) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return "IMG_" + stamp + extension;
    }
}
