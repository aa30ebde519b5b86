/*
 * Adapts the video service's ready notification to a BindCallback, passing its ready flag straight
 * to onResult so both success and failure reach the caller.
 */
package sg.bigo.drarimex.sdk.call;

import com.lorlator.mobile.videosdk.YYVideo;

import sg.bigo.drarimex.sdk.util.AppLog;

class VideoBindCallback implements YYVideo.ServiceListener {

    final MediaSdkManager mediaManager;
    final MediaSdkManager.BindCallback callback;

    VideoBindCallback(final MediaSdkManager mediaManager, final MediaSdkManager.BindCallback callback) {
        this.mediaManager = mediaManager;
        this.callback = callback;
    }

    @Override
    public void onServiceReady(boolean ready) {
        AppLog.e("lorlator-call-xhalo", "bindVideo onVideoServiceBound");

        // tell sdk user
        callback.onResult(ready);
    }
}
