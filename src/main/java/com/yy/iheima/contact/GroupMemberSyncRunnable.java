/*
 * Asks the user info puller to look up the group member screen's unknown users, using the query
 * object held in unknownUserQuery.
 */
package com.yy.iheima.contact;

import com.yy.iheima.outlets.UserInfoPuller;

class GroupMemberSyncRunnable implements Runnable {
    final GroupMemberActivity activity;

    GroupMemberSyncRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfoPuller.getInstance(this.activity).queryUnknownUsers(this.activity.unknownUserQuery);
    }
}
