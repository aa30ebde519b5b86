/*
 * Binder interface for asking a service to look up app users from a list of long ids, with two
 * calls that differ only in the callback type they carry. Stub is the service side, and
 * asInterface returns the local object when the binder lives in this process. Otherwise it wraps
 * the binder in Proxy2, which writes the descriptor token, the long array and the callback binder
 * into a Parcel and transacts code 1 or 2. onTransact reads the same fields in the same order and
 * dispatches to the implementation, so both sides must agree on the descriptor string and the
 * codes.
 */
package com.yy.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.app.PhoneUidListener;
import com.yy.sdk.module.app.PhoneUserQueryCallback;

public interface AppUserQuerier extends IInterface {
    abstract class Stub extends Binder implements AppUserQuerier {

        private static class Proxy2 implements AppUserQuerier {
            /**
             * The remote binder that every outgoing call is sent through.
             */
            private IBinder binder;

            Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void queryAppUsers(long[] uids, PhoneUidListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must match the descriptor enforced in onTransact, otherwise
                    // enforceInterface rejects the call on the receiving side.
                    data.writeInterfaceToken("com.yy.sdk.module.friend.IAppUserQuerier");
                    data.writeLongArray(uids);
                    // A null listener is written as a null binder.
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    // Flags 0 make this a two-way call: the caller blocks until the service has
                    // run the method, and readException rethrows any exception the service
                    // reported.
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryAppUsersByPhone(long[] uids, PhoneUserQueryCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yy.sdk.module.friend.IAppUserQuerier");
                    data.writeLongArray(uids);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface returns it to
            // callers in the same process.
            this.attachInterface(this, "com.yy.sdk.module.friend.IAppUserQuerier");
        }

        public static AppUserQuerier asInterface(IBinder obj) {
            AppUserQuerier querier;
            if(obj == null) {
                querier = null;
            }
            else {
                android.os.IInterface local = obj.queryLocalInterface("com.yy.sdk.module.friend.IAppUserQuerier");
                // A binder from another process, or a local object of another type registered
                // under this descriptor, is wrapped in a proxy.
                if(local == null || !(local instanceof AppUserQuerier)) {
                    querier = new Proxy2(obj);
                }
                else {
                    querier = ((AppUserQuerier)local);
                }
            }

            return querier;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch(code) {
                // interface descriptor query
                case 1598968902: {
                    reply.writeString("com.yy.sdk.module.friend.IAppUserQuerier");
                    break;
                }
                case 1: {
                    data.enforceInterface("com.yy.sdk.module.friend.IAppUserQuerier");
                    // The array is read before the binder, matching the order in which Proxy2
                    // writes them.
                    this.queryAppUsers(data.createLongArray(), PhoneUidListener.UidQueryListener.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                case 2: {
                    data.enforceInterface("com.yy.sdk.module.friend.IAppUserQuerier");
                    this.queryAppUsersByPhone(data.createLongArray(), PhoneUserQueryCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Unknown codes go to Binder's default handling, and its return value becomes
                    // the result.
                    handled = super.onTransact(code, data, reply, flags);
                }

            }

            return handled;
        }
    }

    void queryAppUsers(long[] uids, PhoneUidListener listener) throws RemoteException;

    void queryAppUsersByPhone(long[] uids, PhoneUserQueryCallback callback) throws RemoteException;
}
