package com.yy.sdk.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.PhoneBindCallback;

/**
 * Requests to the LBS server before log-in: PIN codes for a phone, their check, and version and buddy lookups.
 */
public interface LbsManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.lbs.ILbsManager";

    /** Whether the last PIN code received is still valid. */
    boolean isPinValid() throws RemoteException;

    /** Asks the server to send a PIN code by SMS. */
    void getPin(long phone, int countryCode, PhoneBindCallback callback) throws RemoteException;

    /** Checks the PIN code state of the phone. */
    void checkPin(long phone, int countryCode, PinCheckCallback callback) throws RemoteException;

    /**
     * buddyList crosses as a single string, and may be null.
     */
    void sendLbsRequest(int remNum, int reqType, String buddyList, AppVersionCallback callback) throws RemoteException;

    /** Looks up the PIN code sent to the phone. */
    void queryLbs(long phone, PinCallback callback) throws RemoteException;

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements LbsManager {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static LbsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof LbsManager) {
                return (LbsManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 5 follow the method order of this interface on both sides. Renumbering
            // one side alone sends calls to the wrong method.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The only call with a result: after the no-exception marker the boolean
                    // crosses as an int, 1 or 0.
                    boolean result = isPinValid();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order long, int, binder must match Proxy.getPin. Reading the long as an
                    // int would shift every later field.
                    long phone = data.readLong();
                    int countryCode = data.readInt();
                    // The callback arrives as a binder and is wrapped again on this side.
                    PhoneBindCallback callback = PhoneBindCallback.Stub.asInterface(data.readStrongBinder());
                    getPin(phone, countryCode, callback);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    long phone = data.readLong();
                    int countryCode = data.readInt();
                    // Same layout as getPin, but the callback is rebuilt as a PinCheckCallback.
                    PinCheckCallback callback = PinCheckCallback.Stub.asInterface(data.readStrongBinder());
                    checkPin(phone, countryCode, callback);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order int, int, string, binder must match Proxy.sendLbsRequest.
                    int remNum = data.readInt();
                    int reqType = data.readInt();
                    String buddyList = data.readString();
                    AppVersionCallback callback = AppVersionCallback.Stub.asInterface(data.readStrongBinder());
                    sendLbsRequest(remNum, reqType, buddyList, callback);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike getPin and checkPin, no country code follows the phone.
                    long phone = data.readLong();
                    PinCallback callback = PinCallback.Stub.asInterface(data.readStrongBinder());
                    queryLbs(phone, callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers the framework's own transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements LbsManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isPinValid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until isPinValid returns on the receiving side.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 written by onTransact.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getPin(long phone, int countryCode, PhoneBindCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeInt(countryCode);
                    // A null callback crosses as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkPin(long phone, int countryCode, PinCheckCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeInt(countryCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Recycled in finally whether the transact succeeds or throws.
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendLbsRequest(int remNum, int reqType, String buddyList, AppVersionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(remNum);
                    _data.writeInt(reqType);
                    // A null string is read back as null on the receiving side.
                    _data.writeString(buddyList);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryLbs(long phone, PinCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    // No country code is sent here, matching the reads in case 5.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
