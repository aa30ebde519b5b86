/*
 * Reloads the group info screen's member list by calling loadGroupMembers when the posted runnable
 * runs.
 */
package com.yy.iheima.contact;

class GroupInfoRefreshRunnable implements Runnable {
    final GroupInfoActivity activity;

    GroupInfoRefreshRunnable(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadGroupMembers();
    }
}
