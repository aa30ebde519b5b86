package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * One-way answer carrying a map, or the failure code.
 */
public interface MapResultListener extends IInterface {

    void onMapResult(Map map) throws RemoteException;

    void onFailure(int res) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements MapResultListener {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.service.MapResultListener";
        /**
         * Both sides depend on these numbers, so they must not be renumbered.
         */
        static final int TRANSACTION_onMapResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Puts this object under DESCRIPTOR, so asInterface finds it locally.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static MapResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Local object: onMapResult gets the sender's own map, with nothing parceled.
            if (iin instanceof MapResultListener) {
                return (MapResultListener) iin;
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
                case TRANSACTION_onMapResult: {
                    // Token check first. A wrong descriptor throws before the map is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The map always arrives as a HashMap, whatever type was sent. A null map
                    // arrives as null, and keys and values of app classes load through this
                    // class's loader.
                    Map _arg0 = data.readHashMap(getClass().getClassLoader());
                    onMapResult(_arg0);
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onFailure(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements MapResultListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMapResult(Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Every key and value must be of a type Parcel can write, or writeMap throws
                    // before anything is sent.
                    _data.writeMap(map);
                    // Sent one-way: the call does not wait for the result to be handled.
                    remote.transact(Stub.TRANSACTION_onMapResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so a failed transact does not keep the parcel.
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int res) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(res);
                    remote.transact(Stub.TRANSACTION_onFailure, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The same base as Stub, under the name some implementations extend.
     */
    public static abstract class MapResultListenerStub extends Stub {
    }
}
