/*
 * Runnable that holds an int and, when run, passes it to the ISDKCheckUpdateListener's
 * onCheckUpdateResult; a RemoteException from the listener is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.update.ISDKCheckUpdateListener;

final class SdkIntTask implements Runnable {
    final ISDKCheckUpdateListener target;
    final int value;

    SdkIntTask(ISDKCheckUpdateListener listener, int value) {
        this.target = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onCheckUpdateResult(this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
