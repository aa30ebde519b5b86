package com.yy.sdk.call;

import com.yy.sdk.util.BaseLogger;

import sg.bigo.sdk.call.data.CallType;

/**
 * The end of binding the media SDK for a call: a video call binds the video SDK next; then the
 * call's listener hears whether the SDKs are bound for the call of ssrcId.
 */
class ActCodeCallback implements MediaSdkManager.ReadyCallback {
    final MediaSdkManager manager;
    final int ssrcId;
    final CallType callType;

    ActCodeCallback(MediaSdkManager manager, int ssrcId, CallType callType) {
        this.manager = manager;
        this.ssrcId = ssrcId;
        this.callType = callType;
    }

    @Override
    public void onReady(boolean isSuccess) {
        BaseLogger.debug("lorlator-call", "onbindMedia success=" + isSuccess + ", ssrcId=" + ssrcId);
        // Only a successful bind of an audio-video call goes on to bind the video SDK; the
        // listener then hears the video result alone.
        if (isSuccess && callType == CallType.AUDIO_VIDEO) {
            manager.bindVideo(new MediaSdkManager.ReadyCallback() {
                @Override
                public void onReady(boolean videoReady) {
                    manager.stateListener.onMSSDKBound(videoReady, ssrcId);
                }
            });
        } else {
            // An audio call, or a failed media bind, is reported at once; a failed media bind
            // never tries the video SDK.
            manager.stateListener.onMSSDKBound(isSuccess, ssrcId);
        }
    }
}
