package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.UpdateResultListener;

/** Tells an update listener on the main thread that the update is done. */
final class UpdateDoneTask implements Runnable {
    final UpdateResultListener target;

    UpdateDoneTask(UpdateResultListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        try {
            // Tells the listener the update is done, with no values.
            target.onUpdateDone();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
