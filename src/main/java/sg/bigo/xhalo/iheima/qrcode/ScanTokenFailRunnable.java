/*
 * Runs on the UI thread after a token failure, reaching the activity through the callback: it
 * hides progress and shows the generic scan-failed error.
 */
package sg.bigo.xhalo.iheima.qrcode;

import sg.bigo.xhalo.R;

class ScanTokenFailRunnable implements Runnable {
    final ScanTokenCallback callback;
    ScanTokenFailRunnable(ScanTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideProgress();
        callback.activity.showScanError(0,
                R.string.xhalo_qrcode_scan_failed, null);
    }
}
