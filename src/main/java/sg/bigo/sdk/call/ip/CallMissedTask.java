/*
 * Runnable posted by CallEventDispatcher.onStartUi; it calls the wrapped listener's onStartUi, not
 * onStartUiInfo, with the same CallStartUIInfo, and logs any RemoteException under the
 * controller's tag.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallMissedTask implements Runnable {

    final CallEventDispatcher dispatcher;
    final CallStartUIInfo info;

    CallMissedTask(CallEventDispatcher dispatcher, CallStartUIInfo info) {
        this.dispatcher = dispatcher;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onStartUi(info);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallMissed failed", e);
        }
    }
}
