/*
 * Runs when joining a group call takes too long: it clears the pending join flag, sends a request
 * tagged with the call's sequence id, reports event code 13 to the listener and marks the call
 * ended.
 */
package sg.bigo.drarimex.sdk.module.group.call;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.util.AppLog;

class JoinGroupCallTimeoutTask implements Runnable {
    final GroupCallImpl callImpl;
    JoinGroupCallTimeoutTask(GroupCallImpl call) {
        callImpl = call;
    }
    @Override
    public void run() {
        AppLog.v("lorlator-group-xhalo", "[GroupCallImpl] mJoinGroupCallTimeoutTask gid=" + callImpl.curGid);
        callImpl.joinTimerPending = false;
    	SvcRequest req = new SvcRequest(9, 1, 15491);
    	// sid & 0xFFFFFFFFL reads the int sid as unsigned, so a sid of -1 is sent as 4294967295.
    	req.putExtra("seqId", String.valueOf(callImpl.sid & 0xFFFFFFFFL));
    	callImpl.responder.send(req);
        try {
            callImpl.listener.onMemberIntEvent(13, callImpl.curGid, callImpl.sid);
            // The state becomes GCST_END only if the listener call succeeds; on RemoteException
            // the call is left through leaveGroupCall instead.
            callImpl.state = GroupCallImpl.SignalState.GCST_END;
        } catch (RemoteException e) {
            e.printStackTrace();
            callImpl.leaveGroupCall(callImpl.curGid);
        }
    }
}
