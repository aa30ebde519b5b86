/*
 * Delivers an int, a string array and an int array to the three-argument PushListener.onResult
 * overload when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PushStringArraysTask implements Runnable {

    final com.yy.sdk.module.push.PushListener target;
    final int index;
    final String[] names;
    final int[] ids;

    /**
     * Both arrays are stored by reference and passed on as given, with no length comparison
     * between them here.
     */
    PushStringArraysTask(com.yy.sdk.module.push.PushListener target, int index, String[] names, int[] ids) {
        this.target = target;
        this.index = index;
        this.names = names;
        this.ids = ids;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.index, this.names, this.ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
