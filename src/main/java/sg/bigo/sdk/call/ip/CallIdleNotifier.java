/*
 * A Runnable that forwards a type code and a boolean to the dispatcher's listener through
 * onToggle; a RemoteException is logged under the manager's tag as onCallIdle failed and
 * swallowed.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.svcapi.log.SvcLog;

class CallIdleNotifier implements Runnable {
    final CallEventDispatcher owner;
    final boolean request;
    final int type;

    CallIdleNotifier(CallEventDispatcher callEventDispatcher, int type, boolean request) {
        this.owner = callEventDispatcher;
        this.type = type;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onToggle(this.type, this.request);
        } catch (RemoteException e) {
            SvcLog.logError(this.owner.manager.logTag, "onCallIdle failed", e);
        }
    }
}
