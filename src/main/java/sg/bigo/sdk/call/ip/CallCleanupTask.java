/*
 * One keep-alive round for a call session: it always stops the connect-alive timer, and only
 * outside states 10, 1 and 6 checks the connection, restarts the timer and, for outgoing calls,
 * sends a user-connection check.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallDirection;

class CallCleanupTask implements Runnable {
    final CallSession session;

    CallCleanupTask(CallSession callSession) {
        this.session = callSession;
    }

    @Override
    public void run() {
        this.session.stopConnectAliveTimer();
        if (this.session.state != 10 && this.session.state != 1 && this.session.state != 6) {
            this.session.doCheckConnectAlive();
            this.session.startConnectAliveTimer();
            if (this.session.direction == CallDirection.OUTGOING) {
                this.session.sendCheckUserConnection();
            }
        }
    }
}
