package sg.bigo.xhalo.iheima.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Downloads one file at a time on a worker thread and reports to {@link #downloaderHelper} on the
 * main thread: the progress, then the end (completed, or failed).
 */
public final class FileDownloader {

    /** States posted to the helper: stopped, started, completed, failed. */
    static final int STATE_STOPPED = 0;
    static final int STATE_STARTED = 1;
    static final int STATE_COMPLETED = 2;
    static final int STATE_FAILED = 3;

    private static final String TAG = "FileDownloader";

    /** Shows a download: its progress, its end, and how it ended. */
    public interface DownloaderHelper {
        /** Bytes so far and in all; the total is -1 while not known. */
        void update(int current, int total);

        void finish();

        void notifyCompleted();

        void notifyFailed();
    }

    /** The helper of the running download, or null. */
    static volatile DownloaderHelper downloaderHelper;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FileDownloader() {
    }

    public static void setDownloaderHelper(DownloaderHelper helper) {
        downloaderHelper = helper;
    }

    /** Starts downloading url into target. */
    public static DownloadTask download(String url, File target) {
        DownloadTask task = new DownloadTask(url, target);
        // Each call starts a new thread. The returned task is the only handle for cancelling it.
        new Thread(task, "file-download").start();
        return task;
    }

    /** One download; it posts its progress and state to the main thread. */
    public static class DownloadTask implements Runnable {
        final String url;
        final File target;
        volatile boolean cancelled;

        DownloadTask(String url, File target) {
            this.url = url;
            this.target = target;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            // Posted before any network work, so the helper sees "started" even if connecting then
            // fails.
            mainHandler.post(new DownloadStateRunnable(this, STATE_STARTED));
            boolean ok = false;
            HttpURLConnection conn = null;
            File tmp = new File(target.getPath() + ".tmp");
            try {
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength gives -1 when the server sends no length, which the helper
                    // reads as unknown.
                    long total = conn.getContentLength();
                    long done = 0;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        // cancelled is checked before each read, so a cancel takes effect after
                        // the current buffer. A read that is waiting still blocks for up to the 30
                        // s read timeout.
                        while (!cancelled && (n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            // One progress post per buffer of up to 8192 bytes.
                            mainHandler.post(new DownloadProgressRunnable(this, done, total));
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // Only a download that was not cancelled and was moved into place counts as
                    // done. A response other than 200 leaves ok false.
                    ok = !cancelled && tmp.renameTo(target);
                }
            } catch (IOException e) {
                LevelLogUtil.warn(TAG, "download failed: " + url + " " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // After a successful rename the .tmp no longer exists, so this removes only what a
                // failed or cancelled download left.
                tmp.delete();
            }
            // Cancellation takes precedence over failure: a cancelled download reports
            // STATE_STOPPED even if an error also happened.
            int state = ok ? STATE_COMPLETED : (cancelled ? STATE_STOPPED : STATE_FAILED);
            mainHandler.post(new DownloadStateRunnable(this, state));
        }
    }
}
