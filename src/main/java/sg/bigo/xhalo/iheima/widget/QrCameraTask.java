/*
 * Closes the reader's camera off the UI thread. It stops the preview, closes and releases the
 * camera only if it is open, and holds the shared cameraLock so this does not overlap other code
 * synchronized on it.
 */
package sg.bigo.xhalo.iheima.widget;

import android.os.AsyncTask;

class QrCameraTask extends AsyncTask<Void, Void, Void> {
    final QRCodeReaderView view;

    QrCameraTask(QRCodeReaderView qrCodeReaderView) {
        this.view = qrCodeReaderView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        synchronized (QRCodeReaderView.cameraLock) {
            if (this.view.cameraManager.isOpen()) {
                this.view.cameraManager.stopPreview();
                this.view.cameraManager.closeCamera();
                this.view.cameraManager.release();
            }
        }
        return null;
    }
}
