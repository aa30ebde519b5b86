/*
 * Carries one int to the error path of a DialbackDataCallback, calling onError when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class DialbackDataIntTask implements Runnable {

    final com.yy.sdk.dialback.DialbackDataCallback target;
    final int index;

    DialbackDataIntTask(com.yy.sdk.dialback.DialbackDataCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // The callback's RemoteException is printed and swallowed.
            this.target.onError(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
