/*
 * Runnable that, when run, hands four arrays (ids, states, flags, times) to
 * PhoneUserQueryCallback.onSuccess in that argument order; a RemoteException is printed and
 * swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.PhoneUserQueryCallback;

final class GroupArraysTask implements Runnable {
    final PhoneUserQueryCallback target;
    final long[] ids;
    final int[] states;
    final int[] flags;
    final long[] times;

    /**
     * The arrays are kept by reference, so changes the caller makes before run() executes are what
     * the callback receives.
     */
    GroupArraysTask(PhoneUserQueryCallback listener, long[] ids, int[] states, int[] flags, long[] times) {
        this.target = listener;
        this.ids = ids;
        this.states = states;
        this.flags = flags;
        this.times = times;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.ids, this.states, this.flags, this.times);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
