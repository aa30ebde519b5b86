/*
 * Runnable posted by CallEventDispatcher.onCode; the stored result is the ssrcid given to onCode
 * and is passed back to the wrapped listener's onCode, with RemoteException logged and swallowed.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.svcapi.log.SvcLog;

class CallPingResNotifier implements Runnable {

    final CallEventDispatcher dispatcher;
    final int result;

    CallPingResNotifier(CallEventDispatcher dispatcher, int result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onCode(result);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallPingRes failed", e);
        }
    }
}
