/*
 * Runnable that ends a call that is still live: if a session exists and is not TERMINATED, it
 * records stop reason 512 on the session and call stats, marks it TERMINATED, stops it and
 * notifies event 6.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallState;

class CallTimeoutTask implements Runnable {

    final CallController callManager;

    CallTimeoutTask(CallController callManager) {
        this.callManager = callManager;
    }

    @Override
    public void run() {

        if (callManager.session != null && callManager.session.getState() != CallState.TERMINATED) {
            callManager.session.setStopReason(512);
            callManager.session.setState(CallState.TERMINATED);
            callManager.statReporter.getCallStat().stopReason = 512;
            callManager.stopCall(callManager.session.getSid(), 5632, true);
            callManager.notifyCallEvent(6);
        }
    }
}
