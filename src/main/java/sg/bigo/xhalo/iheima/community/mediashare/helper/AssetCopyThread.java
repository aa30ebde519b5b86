package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Copies a background music file from the app's assets into the music folder, through a temp
 * file renamed at the end; the listener hears on the main thread.
 */
class AssetCopyThread extends Thread {
    final Context context;
    final String assetName;
    final File tmpFile;
    final File targetFile;
    final VideoFileUtils.FileReadyListener listener;

    AssetCopyThread(Context context, String assetName, File tmpFile, File targetFile,
            VideoFileUtils.FileReadyListener listener) {
        this.context = context;
        this.assetName = assetName;
        this.tmpFile = tmpFile;
        this.targetFile = targetFile;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean ok = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            // Written to a temp file first, so the target file only appears through the rename
            // once complete.
            out = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so all bytes are written; set to null so finally doesn't
            // close it again.
            out.close();
            out = null;
            // A failed rename is reported as an error like a failed copy.
            ok = tmpFile.renameTo(targetFile);
        } catch (IOException e) {
            LevelLogUtil.warn("VideoFileUtils", "copy asset " + assetName + " failed: " + e);
        } finally {
            close(in);
            close(out);
        }
        final boolean copied = ok;
        // The listener hears exactly once, on the main thread, whether the copy worked or not.
        VideoFileUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (copied) {
                    listener.onSuccess(targetFile.getAbsolutePath());
                } else {
                    listener.onError();
                }
            }
        });
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // Nothing more can be done with a stream that does not close.
            }
        }
    }
}
