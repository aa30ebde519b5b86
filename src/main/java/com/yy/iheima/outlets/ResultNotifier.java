/*
 * Main-thread task that delivers the map built by UserDetailRemoteCallback to the caller's
 * onUsersLoaded, if a callback exists.
 */
package com.yy.iheima.outlets;

import java.util.HashMap;

class ResultNotifier implements Runnable {
    final UserDetailRemoteCallback owner;
    final HashMap result;

    ResultNotifier(UserDetailRemoteCallback owner, HashMap result) {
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
