package com.yy.sdk.service;

import android.os.RemoteException;

/**
 * A ServiceCallback2 told whether a call (or the link it needs) is ready, or why it failed.
 */
public interface IResultListener extends ServiceCallback2 {

    default void onCallReady() throws RemoteException {
        // SUCCESS and FAILURE here are the lists inherited from ServiceCallback2.
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onCallFailed(int reason, String message) throws RemoteException {
        // The failure carries both the reason and the message, in that order.
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    /** The receiving side; its transactions are ServiceCallback2's. */
    abstract class Stub extends ServiceCallback2.Stub implements IResultListener {
    }
}
