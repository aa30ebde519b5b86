/*
 * Retries joining a random room once, without the retry-count check that RetryTask does or the
 * timeout restart that AlreadyHandledRetryTask does.
 */
package com.yy.sdk.module.group;

class RetryHandleTask implements Runnable {
    final GroupController controller;

    RetryHandleTask(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.retryJoinRandomRoom();
    }
}
