package com.yy.sdk.call;

import com.lorlator.mobile.videosdk.YYVideo;
import com.yy.sdk.util.BaseLogger;

/**
 * Told the video channel's status codes by the video SDK; each goes to the call's handler.
 */
class AutoFocusHandler implements YYVideo.StatusListener {
    final MediaSdkManager manager;

    AutoFocusHandler(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatus(int status) {
        BaseLogger.info("lorlator-call", "onVideoStatusChange: " + status);
        // The status is posted rather than handled here, so state changes run on the call's
        // handler.
        manager.postVideoEvent(status);
    }
}
