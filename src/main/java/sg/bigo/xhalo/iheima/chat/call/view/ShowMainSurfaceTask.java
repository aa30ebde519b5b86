/*
 * Deferred half of YYVideoView.setMainSurfaceVisible(true), run on the main handler. It rebinds
 * the three surfaces to the call manager, shows the main surface, stamps lastShowTime and clears
 * showPending.
 */
package sg.bigo.xhalo.iheima.chat.call.view;

import android.view.View;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ShowMainSurfaceTask implements Runnable {

    final YYVideoView videoView;

    ShowMainSurfaceTask(YYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        LevelLogUtil.error("P2pCallActivity", "show MainSurface.");
        videoView.callManager.bindVideoViews(videoView.dummyPreview, videoView.viceSurface, videoView.mainSurface);
        videoView.mainSurface.setVisibility(View.VISIBLE);
        videoView.lastShowTime = System.currentTimeMillis();
        videoView.showPending = false;
    }
}
