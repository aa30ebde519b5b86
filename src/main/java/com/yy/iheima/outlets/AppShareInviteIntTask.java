/*
 * Defers an AppShareInvitePullListener.onError call carrying the int given at construction until
 * the Runnable is run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class AppShareInviteIntTask implements Runnable {

    final com.yy.sdk.dialback.AppShareInvitePullListener target;
    final int index;

    AppShareInviteIntTask(com.yy.sdk.dialback.AppShareInvitePullListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // The listener's RemoteException is printed and swallowed, so run itself never throws
            // it.
            this.target.onError(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
