/*
 * Runnable that lays out the two video surfaces through the video view's surface arranger and then
 * makes the main surface visible. It records the time at which the surface goes from hidden to
 * shown.
 */
package com.yy.iheima.chat.call.view;

import android.view.View;

import com.yy.sdk.util.BaseLogger;

class ShowMainSurfaceTask implements Runnable {
    final YYVideoView videoView;

    ShowMainSurfaceTask(YYVideoView view) {
        this.videoView = view;
    }

    @Override
    public void run() {
        BaseLogger.error("P2pCallActivity", "show MainSurface in mShowMainSurfaceTask.");
        videoView.surfaceArranger.arrange(videoView.surfaceContainer, videoView.viceSurface, videoView.mainSurface);

        // The timestamp is set only on the change to visible, so running the task again while the
        // surface is already shown keeps the first time.
        if (videoView.mainSurface.getVisibility() != View.VISIBLE) {
            videoView.surfaceShownTime = System.currentTimeMillis();
        }

        videoView.mainSurface.setVisibility(View.VISIBLE);
    }
}
