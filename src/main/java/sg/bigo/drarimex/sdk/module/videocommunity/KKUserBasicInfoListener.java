/*
 * Declares the user-basic-info callback with Binder glue for delivery from another process. Unlike
 * the likes and share-URL callbacks, both calls here are synchronous. Proxy2 passes flags 0 with a
 * reply Parcel and calls readException, so the caller blocks until the receiver's method has
 * returned. Code 1 carries an array of uids and an array of KKUserBasicInfoStruct records, and
 * code 2 carries an error code.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;

// Video Community User Basic Info Client Callback 
public interface KKUserBasicInfoListener extends IInterface {
    public static abstract class Stub extends Binder implements KKUserBasicInfoListener {
        private static class Proxy2 implements KKUserBasicInfoListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onBasicInfoError(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A reply Parcel is needed because this call waits for the receiver's status; both
                // Parcels are recycled in finally, reply first.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserBasicInfoListener");
                    _data.writeInt(resCode);
                    this.remote.transact(2, _data, _reply, 0);
                    // Rethrows on the caller any exception the receiver wrote into the reply;
                    // after writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onBasicInfoReceived(int[] uids, KKUserBasicInfoStruct[] structs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserBasicInfoListener");
                    // The two arrays travel separately and are read back in this order; any
                    // pairing by index between them is left to sender and receiver.
                    _data.writeIntArray(uids);
                    // Flag 0 writes each struct without return-value flags; a null array arrives
                    // as null from createTypedArray.
                    _data.writeTypedArray(structs, 0);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.videocommunity.IKKUserBasicInfoListener");
        }

        public static KKUserBasicInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserBasicInfoListener");
            if (iin == null || !(iin instanceof KKUserBasicInfoListener)) {
                return new Proxy2(obj);
            }
            return (KKUserBasicInfoListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserBasicInfoListener");
                    onBasicInfoReceived(data.createIntArray(), data.createTypedArray(KKUserBasicInfoStruct.CREATOR));
                    // Written only after the handler returns, completing the reply that the
                    // proxy's readException checks.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserBasicInfoListener");
                    onBasicInfoError(data.readInt());
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // Matches IBinder.INTERFACE_TRANSACTION; it replies with the descriptor and,
                    // unlike codes 1 and 2, writes no exception header.
                    reply.writeString("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserBasicInfoListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onBasicInfoError(int resCode) throws RemoteException;

    void onBasicInfoReceived(int[] uids, KKUserBasicInfoStruct[] structs) throws RemoteException;
}
