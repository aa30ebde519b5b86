package com.yy.iheima.community.mediashare;

import android.graphics.Rect;
import android.view.View;

import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;

/**
 * Taps on the camera preview: a tap focuses; a double tap switches camera while not recording.
 */
class PreviewReadyCallback implements CameraPreviewBinder.ClickCallback {
    final VideoRecordActivity activity;

    PreviewReadyCallback(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The recorder may not exist yet; taps before it does are ignored.
        if (activity.recorder != null) {
            activity.recorder.setFocus((Rect) null, (Rect) null);
        }
    }

    @Override
    public void onLongClick(View v) {
        // Switching is refused once recording has started. The flash control is updated for the
        // new camera.
        if (activity.recorder != null && !activity.started) {
            activity.recorder.switchCamera();
            activity.updateFlashVisibility();
        }
    }
}
