/*
 * Holds two ints, a string and a last int for the success path of DialbackDataCallback, the
 * counterpart of DialbackDataIntTask, and passes them to onResult in constructor order when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class DialbackDataStringTask implements Runnable {

    final com.yy.sdk.dialback.DialbackDataCallback target;
    final int first;
    final int second;
    final String name;
    final int last;

    DialbackDataStringTask(com.yy.sdk.dialback.DialbackDataCallback target, int first, int second, String name, int last) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.name = name;
        this.last = last;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and not rethrown.
            this.target.onResult(this.first, this.second, this.name, this.last);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
