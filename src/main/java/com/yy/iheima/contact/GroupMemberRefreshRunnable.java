/*
 * Redraws the group member screen: updateMemberView runs first, and then the adapter is told that
 * its data changed.
 */
package com.yy.iheima.contact;

class GroupMemberRefreshRunnable implements Runnable {
    final GroupMemberActivity activity;

    GroupMemberRefreshRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateMemberView();
        this.activity.memberAdapter.notifyDataSetChanged();
    }
}
