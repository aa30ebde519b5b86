/*
 * Passes user infos loaded by the user info puller to the group info screen's updateMembers.
 */
package com.yy.iheima.contact;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;

class GroupMembersLoadCallback implements UserInfoPuller.UserInfoCallback {
    final GroupInfoActivity activity;

    GroupMembersLoadCallback(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> infos) {
        this.activity.updateMembers(infos);
    }

    /**
     * A failed load leaves the member views unchanged.
     */
    @Override
    public void onFailed() {
    }
}
