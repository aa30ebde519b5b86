/*
 * Delayed check for one paging attempt. It updates the paging uri with the captured state and
 * retry count only if the manager's current session is still in state 4 with a remote sid equal to
 * segId; otherwise it does nothing.
 */
package sg.bigo.sdk.call.ip;

class StateCheckTask implements Runnable {
    final CallSignalHandler handler;
    final int segId;
    final int state;
    final int retry;

    StateCheckTask(CallSignalHandler channelHandler, int segId, int state, int retry) {
        this.handler = channelHandler;
        this.segId = segId;
        this.state = state;
        this.retry = retry;
    }

    @Override
    public void run() {
        CallSession currentSession = this.handler.callSession.callManager.getCallSession();
        if (currentSession != null && currentSession.getState() == 4 && currentSession.getRemoteSid() == this.segId) {
            this.handler.updatePagingUri(this.state, this.retry);
        }
    }
}
