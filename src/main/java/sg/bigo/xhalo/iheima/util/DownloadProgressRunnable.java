/*
 * Holds one download progress sample and, when run, passes it to the shared
 * FileDownloader.downloaderHelper. It does nothing if that helper is null.
 */
package sg.bigo.xhalo.iheima.util;

class DownloadProgressRunnable implements Runnable {
    final FileDownloader.DownloadTask task;
    final long current;
    final long total;

    DownloadProgressRunnable(FileDownloader.DownloadTask task, long current, long total) {
        this.task = task;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        if (FileDownloader.downloaderHelper == null)
            return;
        // Both values are narrowed to int, so counts above Integer.MAX_VALUE wrap to negative
        // numbers.
        FileDownloader.downloaderHelper.update((int) current, (int) total);
    }
}
