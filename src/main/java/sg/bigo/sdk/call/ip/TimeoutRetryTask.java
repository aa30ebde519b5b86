/*
 * Posted by QaController.handleTimeout for an oddSeq request URI, it passes that URI to the
 * session's onCallMsgTimeOut on the handler thread.
 */
package sg.bigo.sdk.call.ip;

class TimeoutRetryTask implements Runnable {
    final QaController owner;
    final int reqUri;

    TimeoutRetryTask(QaController qaController, int reqUri) {
        this.owner = qaController;
        this.reqUri = reqUri;
    }

    @Override
    public void run() {
        this.owner.session.onCallMsgTimeOut(this.reqUri);
    }
}
