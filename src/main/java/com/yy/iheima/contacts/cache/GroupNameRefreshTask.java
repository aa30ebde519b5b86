/*
 * When run, notifies the helper's listeners with its current group requests, reached through the
 * GroupNameApplyTask it holds.
 */
package com.yy.iheima.contacts.cache;

class GroupNameRefreshTask implements Runnable {
    final GroupNameApplyTask task;

    GroupNameRefreshTask(GroupNameApplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.helper.notifyListeners(task.helper.groupRequests);
    }
}
