/*
 * Starts media for a group call once the server info is known, unless the task has gone stale. It
 * either joins a channel on an existing hold or starts the media SDK for audio only. On failure it
 * tears the call down, and on success it registers the controller for speaker, local-speak and
 * progress events.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.module.group.call.GroupCallDetails;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.util.SdkLog;

import sg.bigo.sdk.call.data.CallType;

class StartMediaTask implements Runnable {
    final int channelId;
    final GroupController controller;
    final long callId;
    final PYYMediaServerInfo serverInfo;

    StartMediaTask(GroupController controller, long callId, PYYMediaServerInfo serverInfo, int channelId) {
        this.controller = controller;
        this.callId = callId;
        this.serverInfo = serverInfo;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        boolean isJoin = false;
        // Either check drops the task. The call signal must still match callId, and the server
        // info must be the very object this task was built with (a reference comparison), so a
        // task scheduled before the server info was replaced does nothing.
        if (!this.controller.isGroupCallSignalValid(this.callId) || this.controller.groupCall.getMediaServerInfo() != this.serverInfo) {
            return;
        }
        // With holdingCall set, only joinChannel is called. Otherwise the SDK is started with
        // AUDIO_ONLY and both trailing flags false.
        if (this.controller.holdingCall) {
            SdkLog.i("lorlator-group", "startMediaSDK call joinChannel");
            isJoin = this.controller.mediaManager.joinChannel(this.channelId, this.serverInfo);
        } else {
            SdkLog.i("lorlator-group", "startMediaSDK call startMSSDK");
            isJoin = this.controller.mediaManager.startMediaSdk(this.channelId, this.serverInfo, CallType.AUDIO_ONLY, false, false);
        }
        // On failure the call is closed first, the details get FAILURE and MEDIA_SDK_FAILED before
        // release is called, and media is unprepared last.
        if (!isJoin) {
            this.controller.groupCall.close();
            this.controller.groupCall.getCallDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
            this.controller.groupCall.getCallDetails().getInfo().errorCode = GroupCallDetails.ErrorCodes.MEDIA_SDK_FAILED;
            this.controller.groupCall.getCallDetails().getInfo().message = "startMediaSDK fail";
            this.controller.groupCall.release();
            this.controller.unprepareMedia();
            return;
        }
        // Listeners are registered only after a successful start, with the controller itself
        // acting as all three.
        this.controller.mediaManager.setSpeakerChangeListener(this.controller);
        this.controller.mediaManager.setLocalSpeakChangeListener(this.controller);
        this.controller.mediaManager.setProgressListener(this.controller);
    }
}
