package com.yy.iheima.contact;

/**
 * Reloads the group and its members from the database when posted.
 */
class GroupMemberLoadRunnable implements Runnable {
    final GroupMemberActivity activity;

    GroupMemberLoadRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshMembers();
    }
}
