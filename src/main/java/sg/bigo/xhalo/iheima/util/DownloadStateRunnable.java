/*
 * When run, maps one download state code to calls on the shared FileDownloader.downloaderHelper,
 * and skips everything if that helper is null.
 */
package sg.bigo.xhalo.iheima.util;

class DownloadStateRunnable implements Runnable {
    final int state;
    final FileDownloader.DownloadTask task;

    DownloadStateRunnable(FileDownloader.DownloadTask task, int state) {
        this.task = task;
        this.state = state;
    }

    @Override
    public void run() {
        if (FileDownloader.downloaderHelper == null)
            return;
        // States 0 and 3 both call finish(), and 3 then also calls notifyFailed, in that order.
        // State 2 calls notifyCompleted, state 1 calls update(0, -1), and any other value does
        // nothing.
        if (state == 3 || state == 0) {
            FileDownloader.downloaderHelper.finish();
            if (state == 3) {
                FileDownloader.downloaderHelper.notifyFailed();
            }
        } else if (state == 2) {
            FileDownloader.downloaderHelper.notifyCompleted();
        } else {
            if (state == 1) {
                FileDownloader.downloaderHelper.update(0, -1);
            }
        }
    }
}
