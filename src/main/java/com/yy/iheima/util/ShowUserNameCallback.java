/*
 * Final tier of showUserName. It receives the users fetched for one uid and reports a display name
 * built from their remark, name and contact name, unless the shared cancel flag is set.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.outlets.UserInfoPuller;

import com.yy.sdk.util.BaseLogger;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

class ShowUserNameCallback implements UserInfoPuller.UserInfoCallback {
    final AtomicBoolean cancel;
    final NameAndAvatarUtils.DisplayNameCallback callback;
    final Context context;
    final int uid;
    final NameAndAvatarUtils utils;

    ShowUserNameCallback(NameAndAvatarUtils utils, AtomicBoolean cancel, int uid, Context context, NameAndAvatarUtils.DisplayNameCallback callback) {
        this.utils = utils;
        this.cancel = cancel;
        this.uid = uid;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailed() {
        BaseLogger.error(NameAndAvatarUtils.TAG, "showUserName onPullFailed");
        if (this.callback != null) {
            this.callback.onDisplayName("");
        }
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        if (this.cancel == null || !this.cancel.get()) {
            // The map is keyed by uid, so the int uid is boxed to an Integer for the lookup.
            ContactInfoStruct infoStruct = users.get(this.uid);
            if (infoStruct != null) {
                String value = ContactNames.getDisplayNameChecked(this.context, infoStruct.remark, infoStruct.name, infoStruct.contactName, null, true);
                if (this.callback != null) {
                    this.callback.onDisplayName(value);
                }
            } else {
                // When the fetched map lacks the uid, only an error is logged and the callback
                // receives no name, unlike onFailed, which reports an empty one.
                BaseLogger.error(NameAndAvatarUtils.TAG, "showUserName onPullDone struct=" + infoStruct);
            }
        }
    }
}
