package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.callback.DataCallback;

/**
 * An LBS PIN-code check answered with the PIN code and its key, or with the status and what came
 * with it.
 */
public interface PinCheckCallback extends DataCallback {

    /** The receiving side; its transactions are DataCallback's. */
    abstract class Stub extends DataCallback.Stub implements PinCheckCallback {
        /** Null for a null binder, the object itself in this process, a delegating proxy otherwise. */
        public static PinCheckCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // DESCRIPTOR is DataCallback's, so a local DataCallback that is not a PinCheckCallback
            // is wrapped below rather than cast.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PinCheckCallback) {
                return (PinCheckCallback) local;
            }
            final DataCallback remote = DataCallback.Stub.asInterface(obj);
            return new PinCheckCallback() {
                @Override
                public IBinder asBinder() {
                    // Passing the wrapper on sends the underlying binder, not a new one.
                    return remote.asBinder();
                }

                @Override
                public void onSuccess(byte[] first, byte[] second) throws RemoteException {
                    remote.onSuccess(first, second);
                }

                @Override
                public void onFailed(int reason, byte[] first, byte[] second) throws RemoteException {
                    // The failure carries the reason and both byte arrays in the same order as the
                    // success.
                    remote.onFailed(reason, first, second);
                }
            };
        }
    }
}
