/*
 * Thread that downloads one URL into a file, resuming from the bytes already in it. run reads the
 * size from one connection and sends a Range request from the file's current length on another. It
 * then streams 8 KB chunks into the file and reports progress, completion or errors to its
 * DownloadListener. Its shared state is two flags: cancelled, which isIdle reads, and failed,
 * which DownloadCallback's retry check reads.
 */
package com.yy.iheima.settings.PluginCenter;

import com.yy.sdk.util.BaseLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

public class PluginDownloader extends Thread {
    /**
     * These codes are sent in the resultType extra and equal PluginDownloadTask's status values.
     */
    public static final int ACTION_IN_DOWNALOADING = 2;

    public static final int ACTION_IN_DOWNOADCOMPLETE = 6;

    public static final int ACTION_IN_DOWNLOADFAIL = 7;

    private final String TAG = PluginDownloader.class.getSimpleName();
    private long fileSize = 0;

    private DownloadListener listener;

    private String url;

    private String filePath;

    /**
     * Set true once run finishes or throws, and set back to false by start. writeFile checks it
     * after every chunk it reads.
     */
    private Boolean cancelled = false;
    
    Boolean failed = false;

    public PluginDownloader(String url, String path, long fileSize, DownloadListener listener) {
        this.url = url;
        this.filePath = path;
        this.listener = listener;
        this.fileSize = fileSize;
    }

    public HttpURLConnection openConnection2(String urlStr) throws IOException {
        HttpURLConnection urlConnection = null;
        URL url = new URL(urlStr);
        urlConnection = (HttpURLConnection) url.openConnection();
        // Only the connect time is bounded; no read timeout is set here.
        urlConnection.setConnectTimeout(15000);
        urlConnection.setRequestMethod("GET");
        return urlConnection;
    }

    @Override
    public void start() {
        cancelled = false;
        super.start();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Returns true when the stream ends. Returns false when cancelled, or when a SocketException
     * ends the read, which also sets failed. Any other IOException sets failed and is passed up to
     * run.
     */
    private boolean writeFile(RandomAccessFile file, long offset, HttpURLConnection connection)
            throws IOException {
        InputStream input = connection.getInputStream();
        try {
            byte buf[] = new byte[1024 * 8];
            int size = 0;
            while ((size = input.read(buf)) != -1) {
                if (cancelled)
                    return false;
                file.write(buf, 0, size);
                offset += size;
                // offset is a running total that includes the resumed part, so progress is
                // measured against the whole file.
                listener.onProgress(fileSize, offset, size);
            }
            input.close();
            return true;
        } catch (IOException e) {
            failed = true;
            input.close();
            if (e instanceof SocketException) {
                BaseLogger.debug(TAG, "writeFile " + e.getMessage());
            } else {
                throw e;
            }
        }
        return false;
    }

    @Override
    public void run() {
        RandomAccessFile file = null;
        HttpURLConnection connection = null;
        try {
            failed = false;
            connection = openConnection2(url);
            BaseLogger.debug(TAG, String.format("url:%s, path:%s", url, filePath));
            file = new RandomAccessFile(filePath, "rw");
            // The existing temp file's length is the resume point; mode "rw" creates the file when
            // it is missing.
            long offset = file.length();
            // the size is queried on a separate connection so the download connection can still take a Range header
            fileSize = openConnection2(url).getContentLength();
            BaseLogger.debug(TAG, "getContentLength, mFileSize:" + fileSize);
            if (fileSize <= 0) {
                failed = true;
                listener.onError(new Exception("getContentLength faild."), null, null);
                file.close();
                return;
            }
            if (offset > 0) {
                // A temp file already as long as the server's size is reported complete without
                // downloading anything.
                if (offset >= fileSize && fileSize > 0) {
                    listener.onComplete(url);
                    return;
                }
                // With 300000 bytes on disk this sends "bytes=300000-", and the seek below writes
                // the rest after them.
                String header = "bytes=" + offset + "-";
                connection.setRequestProperty("Range", header);
                BaseLogger.debug(TAG, "Range:" + header);
            }
            int length = connection.getContentLength();
            // -1 means the length is unknown, and the body is read anyway. A response of length 0
            // skips writing and is reported complete.
            if (length == -1 || length > 0) {
                file.seek(offset);
                if (!writeFile(file, offset, connection)) {
                    // A cancelled read returns silently; only a read that set failed reports an
                    // error.
                    if (failed)
                        listener.onError(new Exception("网络异常"), null, null);
                    return;
                }
            }
            listener.onComplete(url);
            cancelled = true;
        } catch (Throwable e) {
            e.printStackTrace();
            cancelled = true;
            if (e != null && e instanceof Exception) {
                listener.onError((Exception) e, null, null);
            }
        } finally {
            try {
                if (file != null)
                    file.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
