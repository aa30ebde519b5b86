/*
 * Delayed task posted by CallFeeChecker.showTaskLater; after its 2-second delay it starts a
 * QueryGainFeeAsyncTask load for the given activity.
 */
package com.yy.iheima.util;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.task.QueryGainFeeAsyncTask;

class ShowTaskRunnable implements Runnable {
    final BaseActivity act;
    final CallFeeChecker owner;

    ShowTaskRunnable(CallFeeChecker callFeeChecker, BaseActivity baseActivity) {
        this.owner = callFeeChecker;
        this.act = baseActivity;
    }

    @Override
    public void run() {
        new QueryGainFeeAsyncTask().loadTasks(new BaseActivity[]{act});
    }
}
