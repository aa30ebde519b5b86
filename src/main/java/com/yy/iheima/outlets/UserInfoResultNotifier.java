package com.yy.iheima.outlets;

import java.util.HashMap;

class UserInfoResultNotifier implements Runnable {
    /**
     * Main-thread task that passes the uid-to-ContactInfoStruct map built by
     * UserInfoRemoteCallback to the caller's onUsersLoaded, and does nothing when the callback is
     * null.
     */
    final UserInfoRemoteCallback owner;
    final HashMap result;

    UserInfoResultNotifier(UserInfoRemoteCallback owner, HashMap result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onUsersLoaded(result);
        }

    }
}
