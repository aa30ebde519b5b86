/*
 * Runnable posted by CallEventDispatcher.onEnd that hands the CallEndInfo to the wrapped
 * listener's onEnd; a RemoteException from that call is logged with the controller's tag and
 * dropped.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallEndNotifier implements Runnable {

    final CallEventDispatcher dispatcher;
    final CallEndInfo info;

    CallEndNotifier(CallEventDispatcher dispatcher, CallEndInfo info) {
        this.dispatcher = dispatcher;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onEnd(info);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallEnd failed", e);
        }
    }
}
