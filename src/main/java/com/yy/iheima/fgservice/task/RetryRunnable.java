/*
 * Posted one second after UploadCallback records registered phones; it reruns the suggestion
 * through the TaskModel two owners up.
 */
package com.yy.iheima.fgservice.task;

class RetryRunnable implements Runnable {
    final UploadCallback owner;

    RetryRunnable(UploadCallback uploadCallback) {
        owner = uploadCallback;
    }

    @Override
    public void run() {
        // 查询有没有新的
        owner.owner.parent.suggestCommonContactTask();
    }
}
