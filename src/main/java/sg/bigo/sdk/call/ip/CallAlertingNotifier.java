/*
 * A Runnable that hands one CallAlertingInfo to the dispatcher's listener through onAlerting when
 * run; a RemoteException from that call is logged under the manager's log tag and not rethrown.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallAlertingNotifier implements Runnable {
    final CallEventDispatcher owner;
    final CallAlertingInfo request;

    CallAlertingNotifier(CallEventDispatcher callEventDispatcher, CallAlertingInfo callAlertingInfo) {
        this.owner = callEventDispatcher;
        this.request = callAlertingInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onAlerting(this.request);
        } catch (RemoteException e) {
            SvcLog.logError(this.owner.manager.logTag, "onCallAlerting failed", e);
        }
    }
}
