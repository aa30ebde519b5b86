/*
 * Packs four ints, a map and a final int for one CallStateCallback.onResult call, made with those
 * values in constructor order when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

final class CallStateMapTask implements Runnable {

    final com.yy.sdk.dialback.CallStateCallback target;
    final int first;
    final int second;
    final int third;
    final int fourth;
    final Map extras;
    final int last;

    /**
     * The map is kept by reference, not copied, so entries the caller changes before run reach the
     * callback as changed.
     */
    CallStateMapTask(com.yy.sdk.dialback.CallStateCallback target, int first, int second, int third, int fourth, Map extras, int last) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.extras = extras;
        this.last = last;
    }

    @Override
    public void run() {
        try {
            // A RemoteException here is printed and not rethrown.
            this.target.onResult(this.first, this.second, this.third, this.fourth, this.extras, this.last);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
