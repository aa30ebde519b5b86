/*
 * Forwards to the scan listener's onRestart when the task runs.
 */
package sg.bigo.xhalo.iheima.widget;

class QrReaderRestartTask implements Runnable {
    final QRCodeReaderView reader;

    QrReaderRestartTask(QRCodeReaderView qrCodeReaderView) { this.reader = qrCodeReaderView; }

    @Override
    public void run() {
        this.reader.scanListener.onRestart();
    }
}
