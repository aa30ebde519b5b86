/*
 * Runnable that, when run, hands a long id array and an int state array to
 * PhoneUidListener.onSuccess in that order; a RemoteException is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.PhoneUidListener;

final class LongArrayTask implements Runnable {
    final PhoneUidListener target;
    final long[] ids;
    final int[] states;

    LongArrayTask(PhoneUidListener listener, long[] ids, int[] states) {
        this.target = listener;
        this.ids = ids;
        this.states = states;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.ids, this.states);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
