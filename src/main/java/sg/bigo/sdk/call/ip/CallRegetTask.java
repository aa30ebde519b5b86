/*
 * Runnable posted by CallEventDispatcher.onMediaServer that passes the ssrcid and media server
 * info to the wrapped listener's onMediaServer on the controller's handler.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallRegetTask implements Runnable {

    final CallEventDispatcher dispatcher;
    /**
     * Holds the ssrcid argument of onMediaServer, sent back unchanged as the first argument.
     */
    final int code;
    final PYYMediaServerInfo serverInfo;

    CallRegetTask(CallEventDispatcher dispatcher,
            int code, PYYMediaServerInfo serverInfo) {
        this.dispatcher = dispatcher;
        this.code = code;
        this.serverInfo = serverInfo;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onMediaServer(code, serverInfo);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallRegetRes failed", e);
        }
    }
}
