/*
 * Runnable that arranges the main and vice surfaces, then shows the vice surface and its frame.
 * The shown time is stamped only when the vice surface was not visible before. After the surface
 * and frame are visible, the video view's onViceSurfaceShown callback runs.
 */
package com.yy.iheima.chat.call.view;

import android.view.View;

import com.yy.sdk.util.BaseLogger;

class ShowViceSurfaceTask implements Runnable {
    final YYVideoView videoView;

    ShowViceSurfaceTask(YYVideoView view) {
        this.videoView = view;
    }

    @Override
    public void run() {
        videoView.surfaceArranger.arrange(videoView.surfaceContainer, videoView.viceSurface, videoView.mainSurface);

        // The time is checked before the visibility changes, so only the switch from hidden to
        // shown updates surfaceShownTime.
        if (videoView.viceSurface.getVisibility() != View.VISIBLE) {
            videoView.surfaceShownTime = System.currentTimeMillis();
        }

        BaseLogger.verbose("P2pCallActivity", "show ViceSurface in mShowViceSurfaceTask.");
        videoView.viceSurface.setVisibility(View.VISIBLE);
        videoView.viceSurfaceFrame.setVisibility(View.VISIBLE);
        // This runs last, so the callback sees both the surface and its frame already visible.
        videoView.onViceSurfaceShown();
    }
}
