/*
 * Deferred task that starts media for a group call, or joins a channel for it. It runs only if the
 * call id is still valid and the call still holds the same server info object that was captured
 * when the task was built. On success it records the media join time and registers the controller
 * as speaker, local-speak and progress listener. On failure it ends the call with a start-media
 * error and resets the join flags.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.SystemClock;

import sg.bigo.sdk.call.data.CallType;
import sg.bigo.drarimex.sdk.module.group.call.GroupCallDetails;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

class MediaStartTask implements Runnable {
    final GroupController controller;
    final long callId;
    final PYYMediaServerInfo mediaServerInfo;
    final int channelId;

    MediaStartTask(GroupController groupController, long callId, PYYMediaServerInfo mediaServerInfo, int channelId) {
        this.controller = groupController;
        this.callId = callId;
        this.mediaServerInfo = mediaServerInfo;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        // The server info is compared by reference. If the call received new server info after
        // this task was queued, the task does nothing, so a stale start never runs.
        if (this.controller.isGroupCallValid(this.callId) && this.controller.groupCall.getServerInfo() == this.mediaServerInfo) {
            boolean ret = false;
            // When the controller's switching flag is set, joinChannel is used. Otherwise
            // startMSSDK is called with the audio-only call type and two false flags.
            if (this.controller.switching) {
                AppLog.i("lorlator-group-xhalo", "startMediaSDK call joinChannel");
                ret = this.controller.mediaController.joinChannel(this.channelId, this.mediaServerInfo);
            } else {
                AppLog.i("lorlator-group-xhalo", "startMediaSDK call startMSSDK");
                ret = this.controller.mediaController.startMSSDK(this.channelId, this.mediaServerInfo, CallType.AUDIO_ONLY, false, false);
            }
            if (ret) {
                // elapsedRealtime is monotonic and keeps counting during sleep, so wall-clock
                // changes do not shift the join time.
                this.controller.callStats.mediaJoinTime = SystemClock.elapsedRealtime();
                this.controller.mediaController.setSpeakerChangeListener(this.controller);
                this.controller.mediaController.setLocalSpeakChangeListener(this.controller);
                this.controller.mediaController.setProgressListener(this.controller);
                return;
            }
            // The failure path runs in a fixed order: prepareEnd, then the end cause, reason and
            // detail text, then the stats save, the call end and the join-flag reset.
            this.controller.groupCall.prepareEnd();
            this.controller.groupCall.getDetails().endCause = GroupCallDetails.GroupCallEndCause.FAILURE;
            this.controller.groupCall.getDetails().getEndInfo().reason = GroupCallDetails.ErrorCode.START_MEDIA_FAILED;
            this.controller.groupCall.getDetails().getEndInfo().reasonDetail = "startMediaSDK fail";
            this.controller.saveCallStats();
            this.controller.groupCall.end();
            this.controller.resetJoinFlags();
        }
    }
}
