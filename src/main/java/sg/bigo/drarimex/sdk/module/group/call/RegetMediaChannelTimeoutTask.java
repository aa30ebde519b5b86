/*
 * Runs when re-fetching the media channel takes too long: it clears the request id and the pending
 * reget flag, then reports event code 13 to onMediaServerUpdated with null server info.
 */
package sg.bigo.drarimex.sdk.module.group.call;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

class RegetMediaChannelTimeoutTask implements Runnable {
    final GroupCallImpl callImpl;
    RegetMediaChannelTimeoutTask(GroupCallImpl call) {
        callImpl = call;
    }
    @Override
    public void run() {
        AppLog.v("lorlator-group-xhalo", "[GroupCallImpl] mRegetMediaChannelTimeoutTask gid=" + callImpl.curGid + ", sid=" + callImpl.sid);
        callImpl.reqId = 0;
        callImpl.regetTimerPending = false;
        try {
            // Unlike the join timeouts, this changes neither the state nor the call, even when the
            // listener throws.
            callImpl.listener.onMediaServerUpdated(13, callImpl.curGid, callImpl.sid, (PYYMediaServerInfo)null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
