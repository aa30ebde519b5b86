package com.yy.iheima.chat.settings;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;

/**
 * The profiles of members unknown so far have come: the member grid is rebuilt with them.
 */
class UnknownUsersPullListener implements UserInfoPuller.UserInfoCallback {
    final GroupSettingActivity activity;

    UnknownUsersPullListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        // The users passed in are not read here; their arrival only posts refreshTask to the
        // handler.
        if (users != null && !users.isEmpty() && !activity.isFinishedOrFinishing()) {
            activity.handler.post(activity.refreshTask);
        }
    }

    @Override
    public void onFailed() {
    }
}
