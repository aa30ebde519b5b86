/*
 * Delivers two lists to AppShareInvitePullListener.onResult when run, the first list as the first
 * argument.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

final class AppShareInviteListsTask implements Runnable {

    final com.yy.sdk.dialback.AppShareInvitePullListener target;
    final List first;
    final List second;

    /**
     * The lists are stored by reference, so changes the caller makes to them before run are what
     * the listener receives.
     */
    AppShareInviteListsTask(com.yy.sdk.dialback.AppShareInvitePullListener target, List first, List second) {
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.first, this.second);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
