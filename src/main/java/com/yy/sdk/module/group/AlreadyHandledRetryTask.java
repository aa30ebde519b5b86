/*
 * Runnable that retries joining a random room on the controller, restarting the join timeout first
 * so that the new attempt is timed from this moment.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.util.SdkLog;

class AlreadyHandledRetryTask implements Runnable {
    final GroupController controller;

    AlreadyHandledRetryTask(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        SdkLog.d("lorlator-group", "mAlreadyHandleRetryRunnable retry");
        this.controller.startJoinTimeout();
        this.controller.retryJoinRandomRoom();
    }
}
