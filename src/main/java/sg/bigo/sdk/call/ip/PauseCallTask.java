/*
 * Runnable that sends a pauseCall message with value 1 for the controller's session, then
 * schedules the hold state's systemStartTask 5000 ms later.
 */
package sg.bigo.sdk.call.ip;

class PauseCallTask implements Runnable {
    final CallController.CallHoldState parent;

    PauseCallTask(CallController.CallHoldState callHoldState) {
        this.parent = callHoldState;
    }

    @Override
    public void run() {
        this.parent.controller.onMessage(this.parent.controller.session, "pauseCall", "1");
        this.parent.controller.handler.postDelayed(this.parent.systemStartTask, 5000L);
    }
}
