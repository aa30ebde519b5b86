/*
 * Carries full user-info results across a Binder boundary as a two-way callback. A caller holding
 * an IBinder goes through Stub.asInterface, which returns the local object when one is attached
 * under the descriptor, or else a Proxy2. The proxy writes the arguments into a Parcel and calls
 * transact with code 1 for results or 2 for errors, then waits for the reply. On the receiving
 * side Stub.onTransact checks the descriptor, reads the fields back in the same order and calls
 * the subclass's implementation. The descriptor string must be identical in the proxy, the
 * constructor and onTransact.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

/**
 * Synchronous Binder callback for full user info; each call blocks the sender until the handler
 * returns.
 */
public interface KKUserInfoListener extends IInterface {
    /**
     * Subclasses supply the two callback methods; the constructor registers the instance so
     * queryLocalInterface finds it when caller and callee share a process.
     */
    public static abstract class Stub extends Binder implements KKUserInfoListener {
        private static class Proxy2 implements KKUserInfoListener {
            /**
             * Each call is forwarded through this binder, and asBinder returns it so the proxy can
             * be handed on again.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onUserInfoError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserInfoListener");
                    _data.writeInt(errorCode);
                    // A blocking two-way call; readException below surfaces remote failures as
                    // exceptions here.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onUserInfoReceived(int[] uids, KKUserInfo[] userInfoList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserInfoListener");
                    _data.writeIntArray(uids);
                    // Arrays are written uids first, then infos; onTransact must read them in the
                    // same order.
                    _data.writeTypedArray(userInfoList, 0);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.videocommunity.IKKUserInfoListener");
        }

        /**
         * A null binder yields null. The instanceof check means a local object registered under
         * this descriptor but of another type is not cast; it is wrapped in a proxy instead.
         */
        public static KKUserInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserInfoListener");
            if (iin == null || !(iin instanceof KKUserInfoListener)) {
                return new Proxy2(obj);
            }
            return (KKUserInfoListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserInfoListener");
                    // The two arrays come separately and their lengths are not cross-checked.
                    onUserInfoReceived(data.createIntArray(), data.createTypedArray(KKUserInfo.CREATOR));
                    // Without this header the proxy's readException would fail to parse the reply.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserInfoListener");
                    // The error code is passed through unchanged; its meaning is left to the
                    // implementing subclass.
                    onUserInfoError(data.readInt());
                    reply.writeNoException();
                    return true;
                // Code 1598968902 is the interface query. It answers with the descriptor alone
                // and, unlike codes 1 and 2, writes no exception header.
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.videocommunity.IKKUserInfoListener");
                    return true;
                // Codes other than 1, 2 and the interface query go to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onUserInfoError(int errorCode) throws RemoteException;

    void onUserInfoReceived(int[] uids, KKUserInfo[] userInfoList) throws RemoteException;
}
