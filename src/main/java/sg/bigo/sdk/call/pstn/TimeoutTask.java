/*
 * Runs after the request timeout for a mode 4 call. It clears the controller's three pending
 * entries for its sequence id and, if a listener was still waiting, calls onCallEnded, which
 * DialbackCallListener turns into failure code 13. If the response already arrived, the maps hold
 * nothing for that id and nothing happens.
 */
package sg.bigo.sdk.call.pstn;

import android.os.RemoteException;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.SvcLog;

class TimeoutTask implements Runnable {
    final Pstn2PstnController outer;
    final int seqId;
    final String callId;

    TimeoutTask(Pstn2PstnController outer, int seqId, String callId) {
        this.outer = outer;
        this.seqId = seqId;
        this.callId = callId;
    }

    @Override
    public void run() {
        String strCallId = this.outer.pendingCallIds.remove(seqId);
        this.outer.pendingRequests.remove(seqId);
        Object callback = this.outer.pendingCallbacks.remove(seqId);
        // The callback is removed before the check, so the listener is called at most once for
        // each seqId, even if a response arrives later.
        if (callback != null && callback instanceof PSTNCallListener) {
            SvcLog.d("sdk-call", "sendPstn2Pstn3rdCall timeout seqId(" + CallUtils.toUnsignedLong(this.seqId) + ") strCallId(" + strCallId + ")");
            PSTNCallListener listener = (PSTNCallListener)callback;

            try {
                listener.onCallEnded(this.callId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }
}
