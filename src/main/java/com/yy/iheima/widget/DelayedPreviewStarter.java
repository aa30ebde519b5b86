package com.yy.iheima.widget;

import com.yy.yymeet.R;

/**
 * Runs six seconds after the surface came up: if the camera has delivered frames the listener hears
 * that the preview started (once), else that the camera failed (all-zero frames mean no access).
 */
public class DelayedPreviewStarter implements Runnable {
    private final QRCodeReaderView view;

    public DelayedPreviewStarter(QRCodeReaderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.listener == null) {
            return;
        }
        // Set once a frame with data has arrived.
        if (view.frameHasData.get()) {
            // This flag is shared with NotFoundNotifier, so the start is reported once, by
            // whichever runs first.
            if (view.previewReported.compareAndSet(false, true)) {
                view.listener.onPreviewStarted();
            }
        } else {
            // The error is not guarded by the flag and is sent each time this runs without frames.
            view.listener.onCameraError(0, R.string.open_camera_failed);
        }
    }
}
