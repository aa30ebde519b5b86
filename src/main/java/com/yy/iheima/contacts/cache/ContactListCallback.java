/*
 * Receives loaded user infos and, once the first load is no longer pending, posts a
 * ContactListRefreshTask to the loader's main handler so listeners are told on that handler's
 * thread; failures are ignored.
 */
package com.yy.iheima.contacts.cache;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;

class ContactListCallback implements UserInfoPuller.UserInfoCallback {
    final GroupRequestHelper loader;

    ContactListCallback(GroupRequestHelper loader) {
        this.loader = loader;
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> contacts) {
        if (!loader.firstLoadPending && contacts != null) {
            loader.mainHandler.post(new ContactListRefreshTask(this));
        }
    }
}
