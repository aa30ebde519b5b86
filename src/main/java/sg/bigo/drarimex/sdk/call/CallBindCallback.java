/*
 * Handles the result of binding the media service for a call. A callee first enables aux audio,
 * whatever the result. A successful audio-video call then goes on to bind video, and that result
 * reaches the listener through VideoBindResultCallback. Every other case hands the result and ssrc
 * id straight to the listener's onState.
 */
package sg.bigo.drarimex.sdk.call;

import sg.bigo.sdk.call.data.CallType;
import sg.bigo.drarimex.sdk.util.AppLog;

class CallBindCallback implements MediaSdkManager.BindCallback {

    final MediaSdkManager mediaManager;
    final int ssrcId;
    final CallType callType;

    CallBindCallback(final MediaSdkManager mediaManager, final int ssrcId, final CallType callType) {
        this.mediaManager = mediaManager;
        this.ssrcId = ssrcId;
        this.callType = callType;
    }

    @Override
    public void onResult(boolean success) {
        if(!mediaManager.isCaller)
            mediaManager.media.enableAudioAux(true);

        AppLog.d("lorlator-call-xhalo", "onbindMedia success=" + success + ", ssrcId=" + ssrcId);

        // if ok, try to bind video service
        if (success && callType == CallType.AUDIO_VIDEO) {
            mediaManager.bindVideo(new VideoBindResultCallback(this));
        } else {
            // tell user
            mediaManager.listener.onState(success, ssrcId);
        }
    }
}
