/*
 * Handler-side end of the audio-video bind. When shouldAcceptStream agrees for this result and
 * ssrcId, it applies the media binding with the same arguments MediaBindTask uses, then calls
 * configVideo with mediaFlag as the initiator flag and the controller's peerConfigs and
 * videoListener; the binding is always applied before video is configured.
 */
package sg.bigo.sdk.call.ip;

class VideoBindTask implements Runnable {

    final VideoBindCallback videoCallback;
    final boolean success;

    VideoBindTask(VideoBindCallback cb, boolean success) {
        this.videoCallback = cb;
        this.success = success;
    }

    @Override
    public void run() {

        if (videoCallback.mediaTask.controller.listener.shouldAcceptStream(
                success, videoCallback.mediaTask.ssrcId)) {
            videoCallback.mediaTask.controller.mediaManager
            .applyBinding(videoCallback.mediaTask.mediaFlag,
                    videoCallback.mediaTask.bindFlag,
                    videoCallback.mediaTask.controller.intConfigs,
                    videoCallback.mediaTask.controller.mediaListener);
            videoCallback.mediaTask.controller.videoManager.configVideo(
                    videoCallback.mediaTask.mediaFlag,
                    videoCallback.mediaTask.controller.peerConfigs,
                    videoCallback.mediaTask.controller.videoListener);
        }
    }
}
