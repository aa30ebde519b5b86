package com.yy.iheima.contact;

/**
 * Loads group info when posted.
 */
class GroupMemberLoadRunnable implements Runnable {
    final GroupMemberActivity activity;

    GroupMemberLoadRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupMemberActivity.loadGroupInfo(this.activity);
    }
}
