package com.yy.iheima.outlets;

import android.os.RemoteException;

/**
 * Holds a names array and a values array and hands both, as given, to PptListCallback.onFetchSuccess
 * when run.
 */
final class StringArrayIntArrayTask implements Runnable {

    final com.yy.sdk.module.config.PptListCallback target;
    final String[] names;
    final int[] values;

    StringArrayIntArrayTask(com.yy.sdk.module.config.PptListCallback target, String[] names, int[] values) {
        this.target = target;
        this.names = names;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            // A RemoteException from the listener is printed and swallowed, so the task never
            // fails its executor.
            this.target.onFetchSuccess(this.names, this.values);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
