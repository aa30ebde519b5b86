package com.yy.sdk.callback;

import android.os.RemoteException;

/**
 * A sign-up by PIN code answered with the temporary cookie and salt, or with the failure code and
 * whatever cookie and salt came with it; a DataCallback.
 */
public interface PinRegisterListener extends DataCallback {

    /**
     * This renames the arguments only. Over the binder the event arrives as onSuccess, transaction
     * 1, and is routed the same way.
     */
    default void onRegisterSuccess(byte[] tempCookie, byte[] tempSalt) throws RemoteException {
        com.yy.sdk.service.CallbackRouter.deliver(this, SUCCESS, tempCookie, tempSalt);
    }

    /**
     * The same holds here: it arrives as onFailed, transaction 2.
     */
    default void onRegisterFailed(int reason, byte[] tempCookie, byte[] tempSalt) throws RemoteException {
        com.yy.sdk.service.CallbackRouter.deliver(this, FAILURE, reason, tempCookie, tempSalt);
    }

    /** The receiving side; its transactions are DataCallback's. */
    abstract class Stub extends DataCallback.Stub implements PinRegisterListener {
    }
}
