/*
 * A Runnable that hands one CallAcceptInfo to the dispatcher's listener through onAccept when run;
 * a RemoteException from that call is logged under the manager's log tag and not rethrown.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallAcceptNotifier implements Runnable {
    final CallEventDispatcher owner;
    final CallAcceptInfo request;

    CallAcceptNotifier(CallEventDispatcher callEventDispatcher, CallAcceptInfo callAcceptInfo) {
        this.owner = callEventDispatcher;
        this.request = callAcceptInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onAccept(this.request);
        } catch (RemoteException e) {
            SvcLog.logError(this.owner.manager.logTag, "onCallAccept failed", e);
        }
    }
}
