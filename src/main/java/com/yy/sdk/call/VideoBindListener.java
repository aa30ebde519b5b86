package com.yy.sdk.call;

import com.lorlator.mobile.videosdk.YYVideo;
import com.yy.sdk.util.BaseLogger;

/**
 * Told by the video SDK that its service is ready; the bind's callback hears whether it is.
 */
class VideoBindListener implements YYVideo.ServiceListener {
    final MediaSdkManager manager;
    final MediaSdkManager.ReadyCallback callback;

    VideoBindListener(MediaSdkManager manager, MediaSdkManager.ReadyCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onServiceReady(boolean ready) {
        BaseLogger.info("lorlator-call", "bindVideo onVideoServiceBound ready=" + ready);
        // Unlike the media bind, the flag is passed on as is, so a failed video start reaches the
        // callback as false.
        callback.onReady(ready);
    }
}
