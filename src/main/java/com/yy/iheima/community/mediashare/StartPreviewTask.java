package com.yy.iheima.community.mediashare;

/**
 * Once the edit screen's preview has its size, the clip plays on it in a loop.
 */
class StartPreviewTask implements Runnable {
    final VideoEditActivity activity;

    StartPreviewTask(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When nothing is prepared the task does nothing and isn't posted again.
        if (activity.isFinishing() || !activity.manager.isPrepared()) {
            return;
        }
        // The surface is set first, so playback has a target.
        activity.manager.setPlaybackSurface(activity.previewView.getSurfaceView());
        activity.manager.startPlayback();
    }
}
