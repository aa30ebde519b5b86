/*
 * Runnable posted by CallEventDispatcher.onStartAv that keeps the call's start info together with
 * its media server info and passes both, in that order, to the wrapped listener's onStartAv; a
 * RemoteException is logged with the controller's tag and dropped.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallStartAVTask implements Runnable {

    final CallEventDispatcher dispatcher;
    final CallStartAVInfo info;
    final PYYMediaServerInfo serverInfo;

    CallStartAVTask(CallEventDispatcher dispatcher,
            CallStartAVInfo info, PYYMediaServerInfo serverInfo) {
        this.dispatcher = dispatcher;
        this.info = info;
        this.serverInfo = serverInfo;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onStartAv(info, serverInfo);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallStartAV failed", e);
        }
    }
}
