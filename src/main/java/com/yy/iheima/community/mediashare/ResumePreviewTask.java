package com.yy.iheima.community.mediashare;

/**
 * Takes the camera again when the recording screen comes back from the background.
 */
class ResumePreviewTask implements Runnable {
    final VideoRecordActivity activity;

    ResumePreviewTask(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task runs later than it was posted; by then the screen may be destroyed or closing.
        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
            activity.recorder.resumeCamera();
            activity.updateFlashVisibility();
        }
    }
}
