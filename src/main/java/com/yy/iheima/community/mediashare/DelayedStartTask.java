package com.yy.iheima.community.mediashare;

import android.graphics.Rect;

/**
 * A second after the preview started, the camera focuses on the centre.
 */
class DelayedStartTask implements Runnable {
    final VideoRecordActivity activity;

    DelayedStartTask(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The delay can outlive the screen or the recorder, so both are checked.
        if (activity.recorder != null && !activity.isFinishing()) {
            try {
                // Null areas focus on the centre.
                activity.recorder.setFocus((Rect) null, (Rect) null);
            } catch (RuntimeException e) {
                // a camera that can't focus keeps its fixed focus
            }
        }
    }
}
