package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * An LBS PIN-code query answered with the phone and the PIN code, or with the failure code.
 */
public interface PinCallback extends com.yy.sdk.callback.PinCallback {

    /** The receiving side; its transactions are the SDK PinCallback's. */
    abstract class Stub extends com.yy.sdk.callback.PinCallback.Stub implements PinCallback {
        /** Null for a null binder, the object itself in this process, a delegating proxy otherwise. */
        public static PinCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // DESCRIPTOR is the SDK PinCallback's, so a local object of that base type that is not
            // this LBS type falls through to the wrapper below.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PinCallback) {
                return (PinCallback) local;
            }
            final com.yy.sdk.callback.PinCallback remote = com.yy.sdk.callback.PinCallback.Stub.asInterface(obj);
            return new PinCallback() {
                @Override
                public IBinder asBinder() {
                    // The wrapper hands back the underlying binder, so passing it on sends the
                    // original object, not the wrapper.
                    return remote.asBinder();
                }

                @Override
                public void onSuccess(long phone, String pinCode) throws RemoteException {
                    remote.onSuccess(phone, pinCode);
                }

                @Override
                public void onFailed(int reason) throws RemoteException {
                    remote.onFailed(reason);
                }
            };
        }
    }
}
