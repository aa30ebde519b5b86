package com.yy.iheima.contacts.cache;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;

class FriendHelperCallback implements UserInfoPuller.UserInfoCallback {
        final FriendRequestCache helper;

        FriendHelperCallback(FriendRequestCache helper) {
            this.helper = helper;
        }

        @Override
        public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
            if (!helper.paused && users != null) {
                helper.handler.post(new FriendRequestNotifyTask(this));
            }
        }

        @Override
        public void onFailed() {
        }
    }
