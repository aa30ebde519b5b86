/*
 * Defines a likes-result callback that can cross process boundaries over Binder. On the caller
 * side, Proxy2 wraps a remote IBinder, flattens each call into a Parcel and sends it one-way. The
 * receiving Stub unpacks it in onTransact and invokes the same method on itself. Code 1 carries
 * results and code 2 carries errors. Both sides must agree on these codes, on the descriptor
 * string and on field order.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

public interface KKGetLikesListener extends IInterface {
    public static abstract class Stub extends Binder implements KKGetLikesListener {
        private static class Proxy2 implements KKGetLikesListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onLikesError(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetLikesListener");
                    _data.writeInt(resCode);
                    // Flag 1 is FLAG_ONEWAY with no reply parcel, so the call returns without
                    // waiting for the receiver and cannot report the receiver's failures back.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onLikesReceived(byte reason, List<VideoLike> comments) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetLikesListener");
                    _data.writeByte(reason);
                    // Written after the reason byte; onTransact reads them back in that same
                    // order, so reordering here breaks decoding.
                    _data.writeTypedList(comments);
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.videocommunity.IKKGetLikesListener");
        }

        public static KKGetLikesListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetLikesListener");
            // A local implementation found under the descriptor is returned directly, skipping
            // parceling; any other binder gets a proxy.
            if (iin == null || !(iin instanceof KKGetLikesListener)) {
                return new Proxy2(obj);
            }
            return (KKGetLikesListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetLikesListener");
                    // createTypedArrayList rebuilds each VideoLike with its CREATOR, matching
                    // writeTypedList on the proxy side.
                    onLikesReceived(data.readByte(), data.createTypedArrayList(VideoLike.CREATOR));
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetLikesListener");
                    onLikesError(data.readInt());
                    return true;
                // Same value as IBinder.INTERFACE_TRANSACTION: answers a descriptor query with the
                // interface name.
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.videocommunity.IKKGetLikesListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onLikesError(int resCode) throws RemoteException;

    void onLikesReceived(byte reason, List<VideoLike> likes) throws RemoteException;
}
