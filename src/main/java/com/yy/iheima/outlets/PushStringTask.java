/*
 * Delivers two ints and a string, in that order, to the PushListener.onResult overload taking
 * (int, int, String) when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PushStringTask implements Runnable {

    final com.yy.sdk.module.push.PushListener target;
    final int index;
    final int index2;
    final String name;

    PushStringTask(com.yy.sdk.module.push.PushListener target, int index, int index2, String name) {
        this.target = target;
        this.index = index;
        this.index2 = index2;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and not rethrown.
            this.target.onResult(this.index, this.index2, this.name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
