/*
 * Runnable that, when run, reports one download progress sample to FileDownloader's static
 * listener.
 */
package com.yy.iheima.util;

class DownloadProgressRunnable implements Runnable {
    final long downloaded;
    final long total;
    final FileDownloader.DownloadTask task;

    DownloadProgressRunnable(final FileDownloader.DownloadTask task, long downloaded, long total) {
        this.task = task;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        // The listener is read at run time, not at construction, so a listener removed in between
        // receives nothing. Both counts are passed narrowed to int.
        FileDownloader.DownloadListener de = FileDownloader.listener;
        if (de != null) {
            de.updateProgress((int) downloaded, (int) total);
        }
    }
}
