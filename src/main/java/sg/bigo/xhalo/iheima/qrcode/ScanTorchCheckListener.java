/*
 * Makes the torch follow a check toggle, but only while the scanner's camera is open; a toggle
 * while the camera is closed changes nothing.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.widget.CompoundButton;

class ScanTorchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScanQRCodeActivity activity;
    ScanTorchCheckListener(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (activity.scannerView.getCameraManager().isOpen()) {
            activity.scannerView.getCameraManager().setTorch(isChecked);
        }
    }
}
