package com.yy.iheima.community.mediashare.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where recorded and exported videos go, and the background music files, which ship as assets and
 * are copied to internal storage the first time they are used.
 */
public class MediaStorage {
    private static final String TAG = "MediaStorage";
    static final String VIDEO_DIR = "yymeet/video";
    static final String BGM_DIR = "bgm";
    /**
     * The worker-thread copy posts its result through this handler, so listeners run on the main
     * thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Hears whether a music file is ready (with its path), on the main thread. */
    public interface BgmListener {
        void onBgmReady(String path);

        void onBgmFailed();
    }

    /** The video folder on external storage, or null when none is mounted or it can't be made. */
    public static File getExternalVideoDir() {
        // Any state but fully mounted, read-only included, gives null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), VIDEO_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** The app's own video folder in internal storage. */
    public static File getVideoDir(Context context) {
        File dir = new File(context.getFilesDir(), "video");
        // The folder is returned whether or not mkdirs succeeded.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Makes the music asset name available as a file: at once when copied before, otherwise
     * after a copy on a worker thread (written under a temporary name, renamed when complete).
     */
    public static void loadBgm(Context context, final String assetName, final BgmListener listener) {
        File dir = new File(context.getFilesDir(), BGM_DIR);
        // A folder that can't be made is reported at once, on the caller's thread.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            listener.onBgmFailed();
            return;
        }
        // Only the file name of assetName is kept, so assets with the same name in different
        // folders share one file.
        final File target = new File(dir, new File(assetName).getName());
        // An existing target counts as complete, since a copy only gets this name through the
        // final rename. The listener is then called on the caller's thread.
        if (target.exists()) {
            listener.onBgmReady(target.getAbsolutePath());
            return;
        }
        // The thread holds the application context, so a closed screen is not kept alive by the
        // copy.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean copied = copyAsset(app, assetName, target);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (copied) {
                            listener.onBgmReady(target.getAbsolutePath());
                        } else {
                            listener.onBgmFailed();
                        }
                    }
                });
            }
        }, "bgm-copy").start();
    }

    static boolean copyAsset(Context context, String assetName, File target) {
        // Writing to a .tmp sibling means target only appears once it is fully written.
        File temp = new File(target.getAbsolutePath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so that every byte is flushed. out is set to null so
            // finally does not close it a second time.
            out.close();
            out = null;
            // A failed rename returns false.
            return temp.renameTo(target);
        } catch (IOException e) {
            Log.w(TAG, "copy asset " + assetName + " failed: " + e);
            // The partial file is removed so the next attempt starts over.
            temp.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
