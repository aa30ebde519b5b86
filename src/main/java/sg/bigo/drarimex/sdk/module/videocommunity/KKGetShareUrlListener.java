/*
 * Declares the share-URL callback and its Binder plumbing. Proxy2 runs in the caller: it writes
 * the descriptor token and arguments into a pooled Parcel and fires a one-way transact. It
 * recycles the Parcel in finally even if transact throws. Stub runs in the receiver, checks the
 * token with enforceInterface and dispatches code 1 to onShareUrlReceived and code 2 to
 * onShareUrlError. Unknown codes fall through to Binder's default handling.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KKGetShareUrlListener extends IInterface {
    public static abstract class Stub extends Binder implements KKGetShareUrlListener {
        private static class Proxy2 implements KKGetShareUrlListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onShareUrlError(int error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetShareUrlListener");
                    _data.writeInt(error);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onShareUrlReceived(String shareUrl, long id, int commentCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetShareUrlListener");
                    // The order is string, long, int, and onTransact reads readString, readLong,
                    // readInt in the same sequence, so both must change together. A null shareUrl
                    // arrives as null.
                    _data.writeString(shareUrl);
                    _data.writeLong(id);
                    _data.writeInt(commentCount);
                    // One-way, with no reply Parcel: the method returns without waiting for the
                    // receiver to run.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so that asInterface in the same process
            // finds it through queryLocalInterface.
            attachInterface(this, "sg.bigo.drarimex.sdk.module.videocommunity.IKKGetShareUrlListener");
        }

        public static KKGetShareUrlListener asInterface(IBinder obj) {
            // A null binder maps to a null listener rather than to a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetShareUrlListener");
            if (iin == null || !(iin instanceof KKGetShareUrlListener)) {
                return new Proxy2(obj);
            }
            return (KKGetShareUrlListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws if the parcel's token does not match this
                    // descriptor, before any argument is read.
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetShareUrlListener");
                    onShareUrlReceived(data.readString(), data.readLong(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetShareUrlListener");
                    onShareUrlError(data.readInt());
                    return true;
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetShareUrlListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onShareUrlError(int error) throws RemoteException;

    void onShareUrlReceived(String shareUrl, long id, int commentCount) throws RemoteException;
}
