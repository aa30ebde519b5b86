package com.yy.iheima.contact;

/** Reloads the group's members from the database, off the main thread. */
class GroupMemberBackgroundRunnable implements Runnable {
    final GroupMemberActivity activity;

    GroupMemberBackgroundRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only hands over to the activity; which thread runs it is up to whoever posts it.
        activity.refreshMembers();
    }
}
