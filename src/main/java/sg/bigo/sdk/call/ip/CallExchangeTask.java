/*
 * Runnable posted by CallEventDispatcher.onExchange that replays the CallExChangeInfo to the
 * wrapped listener's onExchange on the controller's handler, logging any RemoteException under the
 * controller's tag instead of propagating it.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallExchangeTask implements Runnable {

    final CallEventDispatcher dispatcher;
    final CallExChangeInfo info;

    CallExchangeTask(CallEventDispatcher dispatcher, CallExChangeInfo info) {
        this.dispatcher = dispatcher;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onExchange(info);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallExchange failed", e);
        }
    }
}
