package com.yy.sdk.module.app;

import android.os.RemoteException;

/**
 * Receives the outcome of an update of the user's data: done, or the result code with the
 * version the server holds of the user.
 */
public interface UpdateResultListener {

    /**
     * This interface has no binder, so instances cannot be written into a Parcel as callbacks.
     */
    void onUpdateDone() throws RemoteException;

    void onUpdateFailed(int resCode, int selfVersion) throws RemoteException;
}
