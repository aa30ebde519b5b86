/*
 * Runnable that translates a numeric download state into calls on FileDownloader's static
 * listener, read at run time.
 */
package com.yy.iheima.util;

class DownloadStateRunnable implements Runnable {
    final int state;
    final FileDownloader.DownloadTask task;

    DownloadStateRunnable(final FileDownloader.DownloadTask task, int state) {
        this.task = task;
        this.state = state;
    }

    @Override
    public void run() {
        FileDownloader.DownloadListener de = FileDownloader.listener;
        if (de != null) {
            // State 3 calls onStopped and then onSucceeded; 0 calls only onStopped; 2 calls
            // onDownloading; 1 reports progress (0, -1). Any other value does nothing.
            if (state == 3
                    || state == 0) {
                de.onStopped();
                if (3 == state) {
                    de.onSucceeded();
                }
            } else if (state == 2) {
                de.onDownloading();
            } else if (state == 1) {
                de.updateProgress(0, -1);
            }
        }
    }
}
