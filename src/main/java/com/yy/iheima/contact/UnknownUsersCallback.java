package com.yy.iheima.contact;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;

/** Puts the members the server told about (not yet known on the device) into the list. */
class UnknownUsersCallback implements UserInfoPuller.UserInfoCallback {
    final GroupMemberActivity activity;

    UnknownUsersCallback(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        // Null or empty results and a finishing screen are ignored, so a late reply never
        // refreshes a closing activity.
        if (users != null && !users.isEmpty() && !activity.isFinishing()) {
            activity.refreshContacts(users);
        }
    }

    @Override
    public void onFailed() {
        // Hiding is posted to the UI thread, whatever thread reports the failure.
        activity.runOnUiThread(new GroupMemberHideRunnable(activity));
    }
}
