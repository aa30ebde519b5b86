/*
 * Starts the group screen's load task when run, so posting it reloads the group list.
 */
package com.yy.iheima.contact;

class GroupRefreshRunnable implements Runnable {
    final GroupActivity activity;

    GroupRefreshRunnable(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startLoadTask();
    }
}
