/*
 * Runnable posted by CallEventDispatcher.onReject; on the controller's handler it forwards the
 * CallRejectInfo to the wrapped listener's onReject and logs, without rethrowing, any
 * RemoteException.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallRejectTask implements Runnable {

    final CallEventDispatcher dispatcher;
    final CallRejectInfo info;

    CallRejectTask(CallEventDispatcher dispatcher, CallRejectInfo info) {
        this.dispatcher = dispatcher;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onReject(info);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallReject failed", e);
        }
    }
}
