package com.yy.iheima.contact;

/** Asks the server for the group's current members once the screen has its group. */
class GroupMemberInitRunnable implements Runnable {
    final GroupMemberActivity activity;

    GroupMemberInitRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only hands over to the activity, whenever the runnable is run.
        activity.fetchGroupMembers();
    }
}
