/*
 * Retries joining a random room while the controller is still joining and fewer than ten retries
 * have happened. Otherwise it stops retrying and ends the group call, if one exists.
 */
package com.yy.sdk.module.group;

import com.yy.sdk.util.SdkLog;

class RetryTask implements Runnable {
    final GroupController controller;

    RetryTask(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // At a retryCount of 9 a retry runs; at 10 the call is ended instead. This task never
        // changes retryCount itself.
        if (this.controller.joiningRandom && this.controller.retryCount < 10) {
            this.controller.retryJoinRandomRoom();
        } else {
            SdkLog.i("lorlator-group", "stop retry");
            if (this.controller.groupCall != null) {
                // The arguments false, -1 and 0 are passed as they stand.
                this.controller.groupCall.endCall(false, -1, 0L);
            }
        }
    }
}
