/*
 * Runnable that sends a pauseCall message with value 0 for the controller's session, then
 * schedules the hold state's systemEndTask 5000 ms later.
 */
package sg.bigo.sdk.call.ip;

class ResumeCallTask implements Runnable {
    final CallController.CallHoldState parent;

    ResumeCallTask(CallController.CallHoldState callHoldState) {
        this.parent = callHoldState;
    }

    @Override
    public void run() {
        this.parent.controller.onMessage(this.parent.controller.session, "pauseCall", "0");
        this.parent.controller.handler.postDelayed(this.parent.systemEndTask, 5000L);
    }
}
