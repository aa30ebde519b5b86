/*
 * Receives the media bind result for one stream and decides whether a video bind must follow. A
 * failed bind or a call that is not AUDIO_VIDEO goes straight to a MediaBindTask posted on the
 * controller's handler. A successful AUDIO_VIDEO bind instead starts bindVideo with a
 * VideoBindCallback that carries this object, so its ssrcId and flags reach the later binding
 * step.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallType;
import sg.bigo.svcapi.log.SvcLog;

class MediaBindCallback implements IpCallController.MediaStateListener {

    final IpCallController controller;
    final int ssrcId;
    final CallType callType;
    final boolean mediaFlag;
    final boolean bindFlag;

    MediaBindCallback(IpCallController controller,
            int ssrcId, CallType type,
            boolean mediaAllowed, boolean currentMode) {

        this.controller = controller;
        this.ssrcId = ssrcId;
        this.callType = type;
        this.mediaFlag = mediaAllowed;
        this.bindFlag = currentMode;
    }

    @Override
    public void onMediaStateChanged(boolean state) {

        SvcLog.info(controller.logTag, "onbindMedia success="
                + state + ", ssrcId=" + ssrcId);

        if (!state || callType != CallType.AUDIO_VIDEO) {
            controller.handler.post(new MediaBindTask(this, state));
            return;
        }

        controller.videoManager.bindVideo(new VideoBindCallback(this));
    }
}
