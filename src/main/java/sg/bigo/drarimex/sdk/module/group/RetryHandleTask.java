/*
 * Runnable that retries joining a random room, arming the controller's join timeout before it
 * starts the retry.
 */
package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.sdk.util.AppLog;

class RetryHandleTask implements Runnable {
    final GroupController controller;

    RetryHandleTask(GroupController groupController) {
        this.controller = groupController;
    }

    @Override
    public void run() {
        AppLog.d("lorlator-group-xhalo", "mAlreadyHandleRetryRunnable retry");
        this.controller.startJoinTimeout();
        this.controller.retryJoinRandomRoom();
    }
}
