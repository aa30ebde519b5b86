package com.yy.iheima.widget;

/**
 * Posted when a preview frame held no QR code: frames are being decoded, so the listener hears once
 * that the preview has started.
 */
public class NotFoundNotifier implements Runnable {
    private final QRCodeReaderView view;

    public NotFoundNotifier(QRCodeReaderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The flag is shared with DelayedPreviewStarter, so the start is reported at most once in
        // total.
        if (view.listener != null && view.previewReported.compareAndSet(false, true)) {
            view.listener.onPreviewStarted();
        }
    }
}
