/*
 * Runs on the controller's handler after a media bind. It applies the binding with the stored
 * flags and the controller's intConfigs and mediaListener, but only when
 * listener.shouldAcceptStream agrees for this result and ssrcId.
 */
package sg.bigo.sdk.call.ip;

class MediaBindTask implements Runnable {

    final MediaBindCallback mediaCallback;
    final boolean success;

    MediaBindTask(MediaBindCallback cb, boolean success) {
        this.mediaCallback = cb;
        this.success = success;
    }

    @Override
    public void run() {

        if (mediaCallback.controller.listener.shouldAcceptStream(
                success, mediaCallback.ssrcId)) {

            mediaCallback.controller.mediaManager
            .applyBinding(mediaCallback.mediaFlag,
                    mediaCallback.bindFlag,
                    mediaCallback.controller.intConfigs,
                    mediaCallback.controller.mediaListener);
        }
    }
}
