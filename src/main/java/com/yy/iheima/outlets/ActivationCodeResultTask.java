/*
 * Captures three ints and a CallbackActivationCodeResListener so that a later run passes them, in
 * constructor order, to the listener's onResult.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ActivationCodeResultTask implements Runnable {

    final com.yy.sdk.dialback.CallbackActivationCodeResListener target;
    final int first;
    final int second;
    final int third;

    ActivationCodeResultTask(com.yy.sdk.dialback.CallbackActivationCodeResListener target, int first, int second, int third) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        try {
            // A RemoteException from the listener is printed and swallowed, so run returns
            // normally; a null target instead throws NullPointerException out of run, since only
            // RemoteException is caught.
            this.target.onResult(this.first, this.second, this.third);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
