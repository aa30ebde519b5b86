/*
 * Redraws the group info screen through refreshView when run, so data changes can be applied from
 * a posted task.
 */
package com.yy.iheima.contact;

class GroupInfoUpdateRunnable implements Runnable {
    final GroupInfoActivity activity;

    GroupInfoUpdateRunnable(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshView();
    }
}
