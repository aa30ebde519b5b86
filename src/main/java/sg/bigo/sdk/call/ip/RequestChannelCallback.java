/*
 * Handles the request-channel reply for one segment id. For a live session it either stops the
 * call, or, when the handler accepts the sid and servers, resets the session to ring and stores
 * segId as its callback version. For a session no longer alive it may report the peer offline
 * instead.
 */
package sg.bigo.sdk.call.ip;

import java.util.ArrayList;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.ChannelCallback;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.log.SvcLog;

class RequestChannelCallback implements ChannelCallback {
    final CallSignalHandler handler;
    final int segId;

    RequestChannelCallback(CallSignalHandler channelHandler, int segId) {
        this.handler = channelHandler;
        this.segId = segId;
    }

    @Override
    public void onResult(ChannelCallback.ChannelResult msg) {
        if (this.handler.isSessionAlive()) {
            int resCode = msg.resCode;
            int sid = msg.sid;
            ArrayList<PYYMediaServerInfo> msInfos = msg.msInfos;
            // 405 stops the call with 1536 before the servers are looked at.
            if (resCode == 405) {
                this.handler.callSession.stopCall(1536);
            } else if (this.handler.onRequestChannelRes(sid, msInfos)) {
                this.handler.callSession.resetStateToRing();
                this.handler.callSession.setCallBackVersion(this.segId);
            } else {
                // Reason priority: a lost connection gives 512 whatever resCode is, a connected 13
                // gives 28416, anything else 2048.
                int exitReason = 2048;
                if (!this.handler.seqGenerator.isConnected()) {
                    exitReason = 512;
                } else if (resCode == 13) {
                    exitReason = 28416;
                }
                this.handler.callSession.stopCall(exitReason);
            }
        } else {
            SvcLog.warn("sdk-call", "ignore sendRequestChannel res.");
            // Only a queue whose first entry is 2 triggers the report; an empty queue skips it.
            boolean isCallEnd = msg.callModeQueue.size() > 0 && msg.callModeQueue.get(0).intValue() == 2;
            if (isCallEnd) {
                int otherUid = 0;
                if (msg.msInfos != null) {
                    // The first server whose mSrcId differs from the own uid is taken as the peer;
                    // 0 means none was found, and nothing is reported.
                    for (int i = 0; i < msg.msInfos.size(); i++) {
                        if (msg.msInfos.get(i).mSrcId != this.handler.appInfo.getUid()) {
                            otherUid = msg.msInfos.get(i).mSrcId;
                            break;
                        }
                    }
                }
                if (otherUid != 0) {
                    SvcLog.warn("sdk-call", "recv invaild requestchannel res remoteUid(" + CallUtils.toUnsignedLong(otherUid) + ")");
                    this.handler.callSession.callManager.onOutgoingOffline(msg.sid, otherUid);
                }
            }
        }
    }
}
