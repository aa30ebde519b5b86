/*
 * Second stage of an audio-video bind, created by MediaBindCallback: it logs the video bind result
 * and posts a VideoBindTask carrying that result to the controller's handler.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.svcapi.log.SvcLog;

class VideoBindCallback implements IpCallController.MediaStateListener {

    final MediaBindCallback mediaTask;

    VideoBindCallback(MediaBindCallback task) {
        this.mediaTask = task;
    }

    @Override
    public void onMediaStateChanged(boolean success) {

        SvcLog.info(mediaTask.controller.logTag, "onbindVideo success="
                + success + ", ssrcId=" + mediaTask.ssrcId);

        mediaTask.controller.handler.post(new VideoBindTask(this, success));
    }
}
