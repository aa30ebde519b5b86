/*
 * A self-rescheduling keep-alive check for the controller's current call. Each run for a session
 * with a positive sid bumps the controller's shared pingCount, asks uiPingRequest to answer, and
 * reposts the controller's pingTask 1000 ms later; a sid of zero or less ends the loop without
 * touching the call.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallState;
import sg.bigo.svcapi.log.SvcLog;

class CallPingTask implements Runnable {
    final CallController owner;

    CallPingTask(CallController callController) {
        this.owner = callController;
    }

    @Override
    public void run() {
        SvcLog.log(this.owner.logTag, "ping CallAlive");
        if (this.owner.session.getSid() > 0) {
            int incrementAndGet = this.owner.pingCount.incrementAndGet();
            // After more than 8 pings the call is terminated.
            if (incrementAndGet > 8) {
                SvcLog.log(this.owner.logTag, "mCallPingCount exceed CALL_PING_LIMIT: " + this.owner.session.getSid());
                // Once the count passes 8, stop reason 1280 is recorded on both the session and
                // the call stat before stopCall, so both carry it.
                this.owner.session.setStopReason(1280);
                this.owner.session.setState(CallState.TERMINATED);
                this.owner.statReporter.getCallStat().stopReason = 1280;
                this.owner.stopCall(this.owner.session.getSid(), 9984, true);
                this.owner.notifyCallEvent(6);
            } else {
                // From the third ping on, the event listener is set up again before each ping.
                if (incrementAndGet > 2) {
                    this.owner.initEventListener();
                }
                // A failed ping ends the call at once, with the same stop reasons and event 6 as
                // the ping limit.
                if (!this.owner.uiPingRequest(this.owner.session.getSid())) {
                    this.owner.session.setStopReason(1280);
                    this.owner.session.setState(CallState.TERMINATED);
                    this.owner.statReporter.getCallStat().stopReason = 1280;
                    this.owner.stopCall(this.owner.session.getSid(), 9984, true);
                    this.owner.notifyCallEvent(6);
                } else {
                    this.owner.handler.postDelayed(this.owner.pingTask, 1000);
                }
            }
        }
    }
}
