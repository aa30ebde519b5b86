/*
 * Adapts the video SDK's ServiceListener for bindVideo: onServiceReady sets the VideoController's
 * bound flag even when success is false, then forwards success, so capture calls gated on bound
 * reach the engine afterwards.
 */
package sg.bigo.sdk.call.ip;

import com.lorlator.mobile.videosdk.YYVideo;

import sg.bigo.svcapi.log.SvcLog;

class VideoBindListener implements YYVideo.ServiceListener {

    final VideoController controller;
    final IpCallController.MediaStateListener callback;

    VideoBindListener(VideoController controller, IpCallController.MediaStateListener listener) {
        this.controller = controller;
        this.callback = listener;
    }

    @Override
    public void onServiceReady(boolean success) {

        SvcLog.debug("sdk-call", "bindVideo onVideoServiceBound");
        controller.bound = true;
        // Reports whether the service said it is ready.
        callback.onMediaStateChanged(success);
    }
}
