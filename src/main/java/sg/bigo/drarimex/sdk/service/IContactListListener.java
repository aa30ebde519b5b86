package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Receives the contact list the service holds: the whole list once, then each update.
 */
public interface IContactListListener extends IInterface {

    /**
     * Each method below is sent under its own transaction code in Stub. The Proxy and the Stub
     * must agree on those codes, so a new method takes the next free code.
     */
    void onGotAllContactList(List contacts) throws RemoteException;

    void onContactListUpdated(List contacts) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements IContactListListener {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.service.IContactListListener";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION. A peer built with other numbers would run
         * the wrong method, so the numbers must not be reordered.
         */
        static final int TRANSACTION_onGotAllContactList = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onContactListUpdated = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it in its own
            // process and asInterface returns it without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static IContactListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object is called directly on the caller's thread, so those calls are not
            // one-way.
            if (iin instanceof IContactListListener) {
                return (IContactListListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onGotAllContactList: {
                    // Throws SecurityException, before any argument is read, if the token the
                    // sender wrote names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // A null list sent by the Proxy arrives as null. Elements of app classes are
                    // loaded through this class's loader.
                    List _arg0 = data.readArrayList(getClass().getClassLoader());
                    onGotAllContactList(_arg0);
                    return true;
                }
                case TRANSACTION_onContactListUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    List _arg0 = data.readArrayList(getClass().getClassLoader());
                    onContactListUpdated(_arg0);
                    return true;
                }
                default:
                    // Leaves the codes Binder itself defines to the base class, which returns
                    // false for an unknown code.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements IContactListListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGotAllContactList(List contacts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeList(contacts);
                    // One-way, so there is no reply parcel and the call does not wait for the
                    // listener. An exception thrown by the listener never comes back here.
                    remote.transact(Stub.TRANSACTION_onGotAllContactList, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Returns the parcel to the pool even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onContactListUpdated(List contacts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeList(contacts);
                    remote.transact(Stub.TRANSACTION_onContactListUpdated, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
