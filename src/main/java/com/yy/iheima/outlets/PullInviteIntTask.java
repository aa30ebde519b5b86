/*
 * Defers a CallbackPullInviteResListener.onError call with one int until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PullInviteIntTask implements Runnable {

    final com.yy.sdk.dialback.CallbackPullInviteResListener target;
    final int index;

    PullInviteIntTask(com.yy.sdk.dialback.CallbackPullInviteResListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and not rethrown.
            this.target.onError(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
