/*
 * Runnable posted by CallEventDispatcher.onFlagged that forwards ssrcid, status and the
 * action-success flag to the wrapped listener's onFlagged, logging and dropping any
 * RemoteException.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.svcapi.log.SvcLog;

class CallMissedFlagTask implements Runnable {

    final CallEventDispatcher dispatcher;
    final int eventCode;
    final int eventSubtype;
    /**
     * Holds the actionSuc argument of onFlagged, passed back unchanged as the third argument.
     */
    final boolean enabled;

    CallMissedFlagTask(CallEventDispatcher dispatcher,
            int eventCode, int eventSubType, boolean enabled) {
        this.dispatcher = dispatcher;
        this.eventCode = eventCode;
        this.eventSubtype = eventSubType;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onFlagged(eventCode, eventSubtype, enabled);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallMissed failed", e);
        }
    }
}
