/*
 * Runs when joining the media channel takes too long: it clears the request id and the pending
 * media timer flag, sends a request, then reports event code 13 with null server info and marks
 * the call ended. If the listener throws RemoteException, the group call is left instead.
 */
package sg.bigo.drarimex.sdk.module.group.call;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

class JoinMediaChannelTimeoutTask implements Runnable {
    final GroupCallImpl callImpl;
    JoinMediaChannelTimeoutTask(GroupCallImpl call) {
        callImpl = call;
    }
    @Override
    public void run() {
        AppLog.v("lorlator-group-xhalo", "[GroupCallImpl] mJoinMediaChannelTimeoutTask sid=" + callImpl.sid);
        callImpl.reqId = 0;
        callImpl.mediaTimerPending = false;
    	SvcRequest req = new SvcRequest(4, 1, 5064);
    	callImpl.responder.send(req);
        try {
            callImpl.listener.onMediaServerEvent(13, callImpl.curGid, callImpl.sid, (PYYMediaServerInfo)null);
            callImpl.state = GroupCallImpl.SignalState.GCST_END;
        } catch (RemoteException e) {
            e.printStackTrace();
            callImpl.leaveGroupCall(callImpl.curGid);
        }
    }
}
