package com.yy.iheima.community.mediashare;

/**
 * Starts the camera preview once the recording screen has been laid out.
 */
class PreviewPostTask implements Runnable {
    final VideoRecordActivity activity;

    PreviewPostTask(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task runs later than it was posted, so by then the recorder may be gone or the
        // screen closing.
        if (activity.recorder != null && !activity.isFinishing()) {
            activity.recorder.startPreview();
            activity.updateFlashVisibility();
        }
    }
}
