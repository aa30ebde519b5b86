package com.yy.mobile.http;

/**
 * Downloads a url into a local file through the DownloadManager; finish runs on the main thread
 * after the success or the final error, either way.
 */
public class HttpDownloader {
    private static volatile HttpDownloader instance;

    public static HttpDownloader getInstance() {
        if (instance == null) {
            synchronized (HttpDownloader.class) {
                if (instance == null) {
                    instance = new HttpDownloader();
                }
            }
        }
        return instance;
    }

    public void download(String url, String localPath, ResponseListener<String> listener,
                         ResponseErrorListener errorListener, Runnable finish) {
        DownloadManager.getInstance().download(url, localPath, listener, errorListener, null, finish);
    }
}
