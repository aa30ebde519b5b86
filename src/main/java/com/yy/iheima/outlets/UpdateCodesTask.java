package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.UpdateResultListener;

/** Tells an update listener on the main thread that the update failed, with the code and version. */
final class UpdateCodesTask implements Runnable {
    /**
     * Fields are final, and set before the task is posted.
     */
    final UpdateResultListener target;
    final int resCode;
    final int selfVersion;

    UpdateCodesTask(UpdateResultListener target, int resCode, int selfVersion) {
        this.target = target;
        this.resCode = resCode;
        this.selfVersion = selfVersion;
    }

    @Override
    public void run() {
        try {
            // Reports the code and version to the listener as given.
            target.onUpdateFailed(resCode, selfVersion);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
