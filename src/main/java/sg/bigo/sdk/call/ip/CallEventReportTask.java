/*
 * Runnable posted by CallEventDispatcher.onTimedCode; when run it passes the event code, subtype
 * and time unchanged to the wrapped listener's onTimedCode, logging and swallowing any
 * RemoteException.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.svcapi.log.SvcLog;

class CallEventReportTask implements Runnable {

    final CallEventDispatcher dispatcher;
    final int eventCode;
    /**
     * Holds the status argument of onTimedCode; the constructor spells it eventSubType.
     */
    final int eventSubtype;
    final long eventTime;

    CallEventReportTask(CallEventDispatcher dispatcher,
            int eventCode, int eventSubType, long eventTime) {
        this.dispatcher = dispatcher;
        this.eventCode = eventCode;
        this.eventSubtype = eventSubType;
        this.eventTime = eventTime;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onTimedCode(eventCode, eventSubtype, eventTime);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallEventReport failed", e);
        }
    }
}
