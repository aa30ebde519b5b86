/*
 * UserInfoListener whose two callbacks do nothing, so both loaded user info and failures are
 * dropped. The owner reference is only stored.
 */
package com.yy.sdk.module.group;

import com.yy.iheima.contacts.ContactInfoStruct;

import java.util.HashMap;

class EmptyUserInfoCallback implements GroupDBHandler.UserInfoListener {
    final GroupDBHandler owner;

    EmptyUserInfoCallback(GroupDBHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onUserInfoLoaded(HashMap<Integer, ContactInfoStruct> map) {
    }

    @Override
    public void onUserInfoFailed() {
    }
}
