package sg.bigo.sdk.call.ip;

/**
 * Delayed check that updates the paging URI only if the current session is still in state 4 with
 * the same remote sid.
 */
class StateCheckTask implements Runnable {
    final CallSignalHandler handler;
    final int segId;
    final int state;
    final int retry;

    StateCheckTask(CallSignalHandler channelHandler, int i, int i2, int i3) {
        this.handler = channelHandler;
        this.segId = i;
        this.state = i2;
        this.retry = i3;
    }

    @Override
    public void run() {
        CallSession currentSession = this.handler.callSession.callManager.getCallSession();
        // A session that changed state or sid since this task was queued is left alone.
        if (currentSession != null && currentSession.getState() == 4 && currentSession.getRemoteSid() == this.segId) {
            this.handler.updatePagingUri(this.state, this.retry);
        }
    }
}
