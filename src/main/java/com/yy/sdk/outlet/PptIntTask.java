/*
 * Runnable posted by PptListenerAdapter.onResult. It calls the wrapped status listener's onResult
 * with the stored optype on the main looper; a RemoteException is printed and dropped.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

class PptIntTask implements Runnable {
    final int optype;
    final PptListenerAdapter adapter;

    PptIntTask(PptListenerAdapter pptListenerAdapter, int optype) {
        this.adapter = pptListenerAdapter;
        this.optype = optype;
    }

    @Override
    public void run() {
        try {
            this.adapter.listener.onResult(this.optype);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
