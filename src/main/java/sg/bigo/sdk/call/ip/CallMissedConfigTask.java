/*
 * Runnable posted by CallEventDispatcher.onConfigs that delivers the MssdkCallConfigsInfo to the
 * wrapped listener's onConfigs. A RemoteException is logged, with the same message text as the
 * other missed-call tasks, and swallowed.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.svcapi.log.SvcLog;

class CallMissedConfigTask implements Runnable {

    final CallEventDispatcher dispatcher;
    final MssdkCallConfigsInfo info;

    CallMissedConfigTask(CallEventDispatcher dispatcher, MssdkCallConfigsInfo info) {
        this.dispatcher = dispatcher;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onConfigs(info);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallMissed failed", e);
        }
    }
}
