/*
 * Runnable that calls NotificationHelper.notifyBuddyRecommend with true for the manager's context;
 * ServiceDisableTask passes false.
 */
package com.yy.sdk.module.buddy;

import com.yy.sdk.service.NotificationHelper;

class ServiceEnableTask implements Runnable {
    final BuddyManager manager;

    ServiceEnableTask(BuddyManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        NotificationHelper.notifyBuddyRecommend(this.manager.context, true);
    }
}
