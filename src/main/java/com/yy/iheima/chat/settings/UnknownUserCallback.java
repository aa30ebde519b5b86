package com.yy.iheima.chat.settings;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;

/**
 * The profiles of members not stored locally have come: they are merged into the admin screen's
 * list.
 */
class UnknownUserCallback implements UserInfoPuller.UserInfoCallback {
    final GroupAdminsActivity activity;

    UnknownUserCallback(GroupAdminsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        // A null or empty result, or a closed screen, changes nothing.
        if (users != null && !users.isEmpty() && !activity.isFinishedOrFinishing()) {
            activity.mergeContacts(users);
        }
    }

    @Override
    public void onFailed() {
    }
}
