package com.yy.iheima.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Where pictures saved from chats go: the phone's picture gallery. */
public final class AlbumUtil {
    /** The gallery folder of the app's pictures. */
    static final String ALBUM_DIR = "YYMeet";

    private AlbumUtil() {
    }

    /**
     * The path for a picture saved at the given time: the public pictures folder (the app's own
     * pictures directory when no storage is mounted), e.g. ".../Pictures/YYMeet/IMG_20150301_120000.jpg".
     */
    public static String getGalleryLocalPath(Context context, long time) {
        File dir;
        if (StorageUtils.isExternalStorageMounted()) {
            // The public pictures folder, so saved pictures sit outside the app's private files.
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        } else {
            dir = new File(context.getFilesDir(), ALBUM_DIR);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Locale.US keeps the digits ASCII whatever the device language. Two pictures in the same
        // second get the same path.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time)) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }
}
