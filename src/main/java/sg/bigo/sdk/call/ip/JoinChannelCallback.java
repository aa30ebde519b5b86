/*
 * Handles the join-channel reply for a session, and only logs it once the session is no longer
 * alive. The handler checks the returned sid and media servers; on rejection a stop with 7424 and
 * 512 goes to the target uid, then the local call stops with 2304.
 */
package sg.bigo.sdk.call.ip;

import android.os.SystemClock;

import java.util.ArrayList;

import sg.bigo.sdk.call.channel.ChannelCallback;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.log.SvcLog;

class JoinChannelCallback implements ChannelCallback {
    final CallSignalHandler handler;
    final CallSessionInfo sessionInfo;

    JoinChannelCallback(CallSignalHandler channelHandler, CallSessionInfo callSessionInfo) {
        this.handler = channelHandler;
        this.sessionInfo = callSessionInfo;
    }

    @Override
    public void onResult(ChannelCallback.ChannelResult msg) {
        if (this.handler.isSessionAlive()) {
            int resCode = msg.resCode;
            int sid = msg.sid;
            if (resCode != 13) {
                // elapsedRealtime keeps counting through deep sleep and ignores wall-clock
                // changes; resCode 13 leaves the previous start time.
                this.handler.callSession.avStartTime = SystemClock.elapsedRealtime();
            }
            ArrayList<PYYMediaServerInfo> msInfos = msg.msInfos;
            if (!this.handler.handleOnJoinChannelRes(sid, msInfos)) {
                this.handler.sendStopCallTo(7424, 512, this.sessionInfo.targetUid);
                this.handler.callSession.stopCall(2304);
                return;
            }
            return;
        }
        SvcLog.warn("sdk-call", "ignore sendJoinChannel res.");
    }
}
