/*
 * Posted by QaController.handleTimeout for request URIs 1, 6088 and 7112, it passes the timeout on
 * to the session's onCallMsgTimeOut.
 */
package sg.bigo.sdk.call.ip;

class TimeoutStopTask implements Runnable {
    final QaController owner;
    final int reqUri;

    TimeoutStopTask(QaController qaController, int reqUri) {
        this.owner = qaController;
        this.reqUri = reqUri;
    }

    @Override
    public void run() {
        this.owner.session.onCallMsgTimeOut(this.reqUri);
    }
}
