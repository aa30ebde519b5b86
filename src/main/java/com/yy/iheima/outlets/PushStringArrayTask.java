/*
 * Delivers an int and a string array to the two-argument PushListener.onResult overload when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PushStringArrayTask implements Runnable {

    final com.yy.sdk.module.push.PushListener target;
    final int index;
    final String[] names;

    /**
     * The array is kept by reference, so its elements at run time are what the listener sees.
     */
    PushStringArrayTask(com.yy.sdk.module.push.PushListener target, int index, String[] names) {
        this.target = target;
        this.index = index;
        this.names = names;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.index, this.names);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
