/*
 * Runnable that calls NotificationHelper.notifyBuddyRecommend with false for the manager's
 * context; ServiceEnableTask does the same with true.
 */
package com.yy.sdk.module.buddy;

import com.yy.sdk.service.NotificationHelper;

class ServiceDisableTask implements Runnable {
    final BuddyManager manager;

    ServiceDisableTask(BuddyManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        NotificationHelper.notifyBuddyRecommend(this.manager.context, false);
    }
}
