/*
 * Adapts UserInfoPuller's callback so that, once the requested users have loaded, the held
 * join-group records are stored through GroupRequestUtils.saveApplyRecords; a failed load stores
 * nothing.
 */
package com.yy.iheima.content;

import android.content.Context;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;
import java.util.List;

final class GroupRequestSyncCallback implements UserInfoPuller.UserInfoCallback {
    final List records;
    final Context context;

    GroupRequestSyncCallback(List records, Context context) {
        this.records = records;
        this.context = context;
    }


    @Override public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> userMap) {
        GroupRequestUtils.saveApplyRecords(records, context);
    }

    @Override public void onFailed() {

    }
}
