/*
 * A Runnable that hands one CallStartUIInfo to the dispatcher's listener through onStartUiInfo
 * when run; a RemoteException is logged under the manager's log tag and not rethrown.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallIncomingNotifier implements Runnable {
    final CallEventDispatcher owner;
    final CallStartUIInfo request;

    CallIncomingNotifier(CallEventDispatcher callEventDispatcher, CallStartUIInfo callStartUIInfo) {
        this.owner = callEventDispatcher;
        this.request = callStartUIInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onStartUiInfo(this.request);
        } catch (RemoteException e) {
            SvcLog.logError(this.owner.manager.logTag, "onCallIncoming failed", e);
        }
    }
}
