/*
 * Opens the scan result activity's option dialog whenever the view it is attached to is clicked.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.view.View;

class ScanResultClickListener implements View.OnClickListener {
    final QRCodeScanResultActivity activity;

    ScanResultClickListener(QRCodeScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showOptionDialog();
    }
}
