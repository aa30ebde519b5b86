/*
 * Binder interface for the update service: apply a patch file, apply one with a soname and method,
 * and start an SDK update check whose result arrives later on a listener. The stub unpacks each
 * transaction code into the matching method and writes an exception marker and any result. The
 * proxy packs the arguments, blocks on a synchronous transact, rethrows a remote exception via
 * readException and then reads the result. Argument and reply order must match on both sides.
 */
package com.yy.sdk.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdateManager extends IInterface {
    public boolean applyPatch(String filepath) throws RemoteException;

    public boolean applyPatchWithArgs(String filepath, String soname, String method) throws RemoteException;

    public void checkSDKUpdate(int targetMask, int version, ISDKCheckUpdateListener callback) throws RemoteException;

    abstract class UpdateManagerStub extends Binder implements IUpdateManager {
        private static final String DESCRIPTOR = "com.yy.sdk.update.IUpdateManager";
        /**
         * Codes 1 to 3 select applyPatch, applyPatchWithArgs and checkSDKUpdate; proxy and stub
         * must agree.
         */
        public static final int TRANSACTION_APPLY_PATCH = 1;
        public static final int TRANSACTION_APPLY_PATCHS = 2;
        public static final int TRANSACTION_CHECK_UPDATE = 3;

        public UpdateManagerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local implementation when the binder is in this process, a proxy otherwise,
         * and null for a null binder.
         */
        public static IUpdateManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IUpdateManager) {
                return (IUpdateManager) iInterface;
            }
            return new UpdateManagerProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean success = true;
            switch (code) {
                default:
                    success = super.onTransact(code, data, reply, flags);
                    break;

                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;

                case UpdateManagerStub.TRANSACTION_APPLY_PATCH: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = applyPatch(data.readString());
                    // The no-exception marker must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false.
                    reply.writeInt(result ? 1: 0);
                    break;
                }

                case UpdateManagerStub.TRANSACTION_APPLY_PATCHS: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three strings are read as filepath, soname, then method, the order in
                    // which the proxy writes them.
                    boolean result = applyPatchWithArgs(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1: 0);
                    break;
                }

                case UpdateManagerStub.TRANSACTION_CHECK_UPDATE:
                    data.enforceInterface(DESCRIPTOR);
                    checkSDKUpdate(data.readInt(), data.readInt(),
                            ISDKCheckUpdateListener.SDKCheckUpdateListenerStub.asInterface(data.readStrongBinder()));
                    // Only an exception marker is replied; the check's outcome comes later through
                    // the listener.
                    reply.writeNoException();
                    break;
            }

            return success;
        }

        private static class UpdateManagerProxy implements IUpdateManager {
            private IBinder remoteBinder;

            UpdateManagerProxy(IBinder binder) {
                this.remoteBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public boolean applyPatch(String filepath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean success = true;
                try {
                    data.writeInterfaceToken(UpdateManagerStub.DESCRIPTOR);
                    data.writeString(filepath);
                    // Blocks until the remote applyPatch finishes and its reply is written.
                    this.remoteBinder.transact(UpdateManagerStub.TRANSACTION_APPLY_PATCH, data, reply, 0);
                    reply.readException();
                    // Any non-zero int reads as true; 0 gives false.
                    if (reply.readInt() == 0) {
                        success = false;
                    }
                    return success;
                }
                finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean applyPatchWithArgs(String filepath, String soname, String method) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean success = false;
                try {
                    data.writeInterfaceToken(UpdateManagerStub.DESCRIPTOR);
                    data.writeString(filepath);
                    data.writeString(soname);
                    data.writeString(method);
                    this.remoteBinder.transact(UpdateManagerStub.TRANSACTION_APPLY_PATCHS, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        success = true;
                    }
                    return success;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkSDKUpdate(int targetMask, int version, ISDKCheckUpdateListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(UpdateManagerStub.DESCRIPTOR);
                    data.writeInt(targetMask);
                    data.writeInt(version);
                    // A null listener is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes the call synchronous, so it returns once the service's
                    // checkSDKUpdate has returned, not when the check completes.
                    this.remoteBinder.transact(UpdateManagerStub.TRANSACTION_CHECK_UPDATE, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
