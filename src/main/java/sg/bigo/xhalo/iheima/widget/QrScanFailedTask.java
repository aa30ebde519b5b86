/*
 * Reports a scan-failure error with two string resources, but only if the camera is still not
 * ready and a scan listener is set when it runs.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.R;

class QrScanFailedTask implements Runnable {
    final QRCodeReaderView view;

    QrScanFailedTask(QRCodeReaderView qrCodeReaderView) {
        this.view = qrCodeReaderView;
    }

    @Override
    public void run() {
        if (!this.view.cameraReady.get() && this.view.scanListener != null) {
            this.view.scanListener.onError(R.string.xhalo_qrcode_scan_failed,
                    R.string.xhalo_check_camera_permission);
        }
    }
}
