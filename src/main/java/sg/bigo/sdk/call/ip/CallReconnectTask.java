/*
 * Runnable that calls doStartAV for a stored call id, updates media features only when that
 * returns true, and notifies event 12 either way.
 */
package sg.bigo.sdk.call.ip;

class CallReconnectTask implements Runnable {
    final int callId;
    final CallController owner;

    CallReconnectTask(CallController callController, int callId) {
        this.owner = callController;
        this.callId = callId;
    }

    @Override
    public void run() {
        if (this.owner.doStartAV(this.callId)) {
            this.owner.updateMediaFeatures();
        }
        this.owner.notifyCallEvent(12);
    }
}
