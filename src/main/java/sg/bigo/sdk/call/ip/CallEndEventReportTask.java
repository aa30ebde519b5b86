/*
 * Runnable that carries one textual event (code, name, status, time) and, when run on the
 * controller's handler, forwards it to the wrapped listener's onTextual.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.svcapi.log.SvcLog;

class CallEndEventReportTask implements Runnable {

    final CallEventDispatcher dispatcher;
    final int eventCode;
    final String eventName;
    final int eventStatus;
    final long eventTime;

    CallEndEventReportTask(CallEventDispatcher dispatcher,
            int eventCode, String eventName, int eventStatus, long eventTime) {
        this.dispatcher = dispatcher;
        this.eventCode = eventCode;
        this.eventName = eventName;
        this.eventStatus = eventStatus;
        this.eventTime = eventTime;
    }

    @Override
    public void run() {
        try {
            // Fields go back in the order they arrived in CallEventDispatcher.onTextual, so the
            // listener sees the same arguments; a RemoteException is logged under the controller's
            // tag and swallowed, not rethrown.
            dispatcher.listener.onTextual(eventCode, eventName, eventStatus, eventTime);
        } catch (RemoteException e) {
            SvcLog.error(dispatcher.manager.logTag, "onCallEndEventReport failed", e);
        }
    }
}
