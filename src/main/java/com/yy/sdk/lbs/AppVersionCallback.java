package com.yy.sdk.lbs;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;

/**
 * An LBS request answered with the newest version of the app, or with the failure code.
 */
public interface AppVersionCallback extends com.yy.sdk.version.AppVersionCallback {

    /** The receiving side; its transactions are the version callback's. */
    abstract class Stub extends com.yy.sdk.version.AppVersionCallback.Stub implements AppVersionCallback {
        /** Null for a null binder, the object itself in this process, a delegating proxy otherwise. */
        public static AppVersionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // DESCRIPTOR here is the version callback's own, so a local object of only the parent
            // type falls through to the wrapping below.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AppVersionCallback) {
                return (AppVersionCallback) local;
            }
            // A remote or parent-typed binder gets the version callback's proxy. It is wrapped so
            // it can be passed where this LBS type is required, and every call is forwarded
            // unchanged.
            final com.yy.sdk.version.AppVersionCallback remote = com.yy.sdk.version.AppVersionCallback.Stub.asInterface(obj);
            return new AppVersionCallback() {
                @Override
                public IBinder asBinder() {
                    return remote.asBinder();
                }

                @Override
                public void onSuccess(AppVersion version) throws RemoteException {
                    remote.onSuccess(version);
                }

                @Override
                public void onFailed(int reason) throws RemoteException {
                    remote.onFailed(reason);
                }
            };
        }
    }
}
