/*
 * Main-thread task that hands the uid-to-ContactInfoStruct map built by UserInfoListRemoteCallback
 * to the caller's onUsersLoaded, and does nothing when no callback was given.
 */
package com.yy.iheima.outlets;

import java.util.HashMap;

class ListResultNotifier implements Runnable {
    final UserInfoListRemoteCallback owner;
    final HashMap result;

    ListResultNotifier(UserInfoListRemoteCallback owner, HashMap result) {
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
