/*
 * Runnable that releases the controller's media manager, but only when the session has already
 * reached TERMINATED; in any other state it does nothing.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallState;

class CallEndTask implements Runnable {

    final CallController callManager;

    CallEndTask(CallController callManager) {
        this.callManager = callManager;
    }

    @Override
    public void run() {

        if (callManager.session.getState() == CallState.TERMINATED) {
            callManager.mediaManager.release();
        }
    }
}
