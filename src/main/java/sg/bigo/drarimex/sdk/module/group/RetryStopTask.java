/*
 * Runnable that either makes one more attempt to join a random room or stops retrying.
 */
package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.sdk.util.AppLog;

class RetryStopTask implements Runnable {
    final GroupController controller;

    RetryStopTask(GroupController groupController) {
        this.controller = groupController;
    }

    @Override
    public void run() {
        // Retrying stops once the controller is no longer joining a random room or retryCount has
        // reached 10. For example, a count of 9 retries again, while 10 stops.
        if (!this.controller.joiningRandomRoom || this.controller.retryCount >= 10) {
            AppLog.i("lorlator-group-xhalo", "stop retry");
            // When no group call exists, the stop path returns without sending a flag update.
            if (this.controller.groupCall != null) {
                this.controller.groupCall.notifyFlagUpdated(false, -1, 0L);
                return;
            }
            return;
        }
        this.controller.retryJoinRandomRoom();
    }
}
