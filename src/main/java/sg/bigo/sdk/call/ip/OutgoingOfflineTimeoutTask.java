/*
 * Runnable for an outgoing call that is still being set up. It first tries doAutoSwitchCallMode
 * for the call; only when that returns false does it end the call, recording stop reason 10496 on
 * the session and stats, marking it TERMINATED, stopping it and notifying event 6.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.svcapi.log.SvcLog;

class OutgoingOfflineTimeoutTask implements Runnable {

    final CallController callManager;
    final int callId;

    OutgoingOfflineTimeoutTask(CallController callManager, int callId) {
        this.callManager = callManager;
        this.callId = callId;
    }

    @Override
    public void run() {

        // Returns unless the session is still INITIATING, OUTGOING and has the sid this task was
        // created for; a changed or replaced call makes the task stale.
        if (callManager.session.getState() != CallState.INITIATING
                || callManager.session.getSid() != callId
                || callManager.session.getDirection() != CallDirection.OUTGOING) {
            return;
        }

        boolean timesUp = callManager.doAutoSwitchCallMode(callId, false);
        SvcLog.info(callManager.logTag, "startCallOutPeerOfflineMonitor timeout callId("
                + CallUtils.toUnsignedLong(callId) + ") and doswith(" + timesUp + ")");

        if (!timesUp) {
            callManager.session.setStopReason(10496);
            callManager.session.setState(
                    CallState.TERMINATED);
            callManager.statReporter.getCallStat().stopReason =
                    10496;
            callManager.stopCall(callId,
                    5632, true);
            callManager.notifyCallEvent(6);
        }
    }
}
