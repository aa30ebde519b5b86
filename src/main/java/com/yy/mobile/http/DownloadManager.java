package com.yy.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.log.LiveChannelLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a url into a local file on a worker thread, trying up to MAX_TRIES times. Each failed
 * try but the last goes to the retry listener, the last to the error listener; on success the
 * listener gets the local path. The file is written to a temporary name and renamed at the end,
 * so a half-written file never stands under the final name.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * With 3 tries, tries 1 and 2 report to the retry listener and try 3 only to the error
     * listener.
     */
    public static final int MAX_TRIES = 3;
    private static volatile DownloadManager instance;

    /**
     * One worker thread, so downloads run one after another in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IoLoader loader = new DefaultIoLoader();
    private int timeoutMs = DefaultRequestOptions.DEFAULT_TIMEOUT;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void setLoader(IoLoader loader) {
        // A null loader falls back to the default loader.
        this.loader = loader == null ? new DefaultIoLoader() : loader;
    }

    public void downloadFile(String url, String localPath, ResponseListener<String> listener,
                             ResponseErrorListener errorListener, ResponseErrorListener retryListener) {
        download(url, localPath, listener, errorListener, retryListener, null);
    }

    void download(final String url, final String localPath, final ResponseListener<String> listener,
                  final ResponseErrorListener errorListener, final ResponseErrorListener retryListener,
                  final Runnable finish) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestError last = null;
                for (int tryNo = 1; tryNo <= MAX_TRIES; tryNo++) {
                    try {
                        save(loader.load(url, null, timeoutMs), localPath);
                        // finish runs on the main thread after the listener, both on success and
                        // after the last failure. It never runs on retries.
                        post(listener == null ? null : () -> listener.onResponse(localPath), finish);
                        return;
                    } catch (RequestError e) {
                        last = e;
                    } catch (IOException | RuntimeException e) {
                        // Local failures, including a null body, become status 0 errors and are
                        // retried like server errors.
                        last = new RequestError(0, "download of " + url + " failed: " + e, e);
                    }
                    LiveChannelLog.info(TAG, "try " + tryNo + " of " + url + " failed: " + last);
                    if (tryNo < MAX_TRIES && retryListener != null) {
                        // last is reassigned on each try, so the lambda needs its own final copy.
                        final RequestError error = last;
                        post(() -> retryListener.onErrorResponse(error), null);
                    }
                }
                final RequestError error = last;
                post(errorListener == null ? null : () -> errorListener.onErrorResponse(error), finish);
            }
        });
    }

    private void post(final Runnable action, final Runnable finish) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    action.run();
                }
                if (finish != null) {
                    finish.run();
                }
            }
        });
    }

    private static void save(byte[] body, String localPath) throws IOException {
        File target = new File(localPath);
        File dir = target.getParentFile();
        // mkdirs can fail when the directory appears in between, so existence is checked again
        // before failing.
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot make " + dir);
        }
        // For example, "a/b.png" is written as "a/b.png.tmp" first.
        File tmp = new File(localPath + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(body);
        }
        // The old file is deleted first because File.renameTo may fail when the target exists.
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot rename " + tmp + " to " + target);
        }
    }
}
