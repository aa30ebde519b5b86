package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallState;
import sg.bigo.svcapi.log.SvcLog;

class MsDisconnectTimeoutTask implements Runnable {
    final CallController owner;
    // The sid of the call the timeout was armed for; CallController sets it before each post.
    int sid;

    MsDisconnectTimeoutTask(CallController callController) {
        this.owner = callController;
    }

    @Override
    public void run() {
        // Uses the sid recorded when the timeout was armed; the guard below compares it with the
        // current session, so a timer from an earlier call does not stop a newer one.
        int sid = this.sid;
        SvcLog.log(this.owner.logTag, "ms disconnect delay timeout (" + this.owner.session.getState() + ", " + this.owner.session.getSid() + ")");
        // An already terminated call is left untouched, so stop codes are never applied twice.
        if (this.owner.session.getState() != CallState.TERMINATED && this.owner.session.getSid() == sid) {
            this.owner.session.setStopReason(4096);
            this.owner.statReporter.getCallStat().stopReason = 4096;
            this.owner.stopCall(sid, 9216, true);
            this.owner.notifyCallEvent(6);
        }
    }
}
