package com.yy.iheima.community.mediashare.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The cache of downloaded community videos: its folder, downloads into it (written under a
 * temporary name, renamed when complete) and trimming it to a size limit, oldest first.
 */
public class VideoCacheFiles {
    private static final String TAG = "VideoCacheFiles";
    private static final String DIR_NAME = "kankan_video_cache";
    /** The cache is trimmed to this size before each download: 200 MB. */
    static final long CACHE_LIMIT = 200L * 1024 * 1024;
    private static final int TIMEOUT_MS = 15000;

    /** Hears how a download goes; arg is the url, result holds the downloaded file's path. */
    public interface DownloadListener {
        void onFinish(String arg, String[] result);

        void onStateChanged(String arg, int stage, String message);

        void onProgressUpdate(String arg, String item, int percent, long speed, int progress, int total);
    }

    /** Stages told to onStateChanged. */
    public static final int STAGE_CONNECTING = 1;
    public static final int STAGE_DOWNLOADING = 2;
    public static final int STAGE_DONE = 3;
    public static final int STAGE_FAILED = 4;

    /** The cache folder (external cache if there is one), or null when none can be made. */
    public static File getCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        // External cache when the device has one, otherwise the app's internal cache.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        if (base == null) {
            return null;
        }
        File dir = new File(base, DIR_NAME);
        // An existing folder is reused. Returns null only when it is missing and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** Deletes the oldest files of dir until it holds at most limit bytes. */
    public static void trimCache(File dir, long limit) {
        // listFiles gives null for a missing folder or a read error, and then nothing is trimmed.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Oldest lastModified first, so the oldest files go first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            // Stops as soon as the total fits. For example, 250 MB of files with a 200 MB limit
            // deletes the oldest until 200 MB or less remain.
            if (total <= limit) {
                break;
            }
            long len = f.length();
            // A file that cannot be deleted leaves the total unchanged, and the loop tries the
            // next file.
            if (f.delete()) {
                total -= len;
            }
        }
    }

    /**
     * Downloads params[0] (a url) to params[1] (a path). The result is {path} on success, an
     * empty array otherwise; the listener hears it on the main thread.
     */
    public static class DownloadTask extends AsyncTask<String, Integer, String[]> {
        final DownloadListener listener;
        volatile boolean aborted;
        volatile boolean running;
        String url;

        public DownloadTask(DownloadListener listener) {
            this.listener = listener;
        }

        public boolean isRunning() {
            return running;
        }

        /** Stops the download at the next block; the partial file is removed. */
        public void abort() {
            aborted = true;
        }

        @Override
        protected void onPreExecute() {
            running = true;
        }

        @Override
        protected String[] doInBackground(String... params) {
            url = params[0];
            File target = new File(params[1]);
            // The partial download lives under a ".tmp" name, so the target path only ever holds a
            // complete file.
            File temp = new File(params[1] + ".tmp");
            // Trimming happens before the new file is written, so the folder can exceed the limit
            // by one download.
            trimCache(target.getParentFile(), CACHE_LIMIT);
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                publishState(STAGE_CONNECTING);
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                // This is -1 when the server gives no length. Then progress shows 0 percent and
                // the length check below is skipped.
                int total = conn.getContentLength();
                in = conn.getInputStream();
                out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                int done = 0;
                int n;
                publishState(STAGE_DOWNLOADING);
                // abort is only seen between blocks, so at most one more 8192-byte block is
                // written after it.
                while (!aborted && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    publishProgress(done, total);
                }
                // Closed before the rename so every byte is on disk. Set to null so finally does
                // not close it again.
                out.close();
                out = null;
                // Fails on abort, on fewer bytes than announced, or on a failed rename. The
                // temporary file is removed in each case.
                if (aborted || (total > 0 && done != total) || !temp.renameTo(target)) {
                    temp.delete();
                    return new String[0];
                }
                return new String[] {target.getAbsolutePath()};
            } catch (IOException e) {
                Log.w(TAG, "download " + url + " failed: " + e);
                temp.delete();
                return new String[0];
            } finally {
                closeQuietly(in);
                closeQuietly(out);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void publishState(int stage) {
            // Stages travel on the progress channel as negative numbers, since byte counts are
            // never negative. For example, STAGE_DOWNLOADING is sent as -2.
            publishProgress(-stage, 0);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (listener == null) {
                return;
            }
            if (values[0] < 0) {
                listener.onStateChanged(url, -values[0], null);
            } else {
                int done = values[0];
                int total = values[1];
                // Computed in long because done × 100 overflows int: 30,000,000 of 60,000,000
                // bytes gives 3,000,000,000 before the division, then 50.
                int percent = total > 0 ? (int) (done * 100L / total) : 0;
                // The url is passed as both arg and item, and speed is always 0.
                listener.onProgressUpdate(url, url, percent, 0, done, total);
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
            running = false;
            if (listener != null) {
                // The listener hears the final stage before onFinish.
                listener.onStateChanged(url, result.length > 0 ? STAGE_DONE : STAGE_FAILED, null);
                listener.onFinish(url, result);
            }
        }

        @Override
        protected void onCancelled(String[] result) {
            // A cancelled task only clears running. The listener hears nothing.
            running = false;
        }

        private static void closeQuietly(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
