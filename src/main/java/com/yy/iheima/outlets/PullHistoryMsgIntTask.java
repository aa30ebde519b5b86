/*
 * Carries one int to PullHistoryMsgListener.onError, calling it only when the Runnable is run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PullHistoryMsgIntTask implements Runnable {

    final com.yy.sdk.module.msg.PullHistoryMsgListener target;
    final int index;

    PullHistoryMsgIntTask(com.yy.sdk.module.msg.PullHistoryMsgListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // The listener's RemoteException is printed and run returns normally.
            this.target.onError(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
