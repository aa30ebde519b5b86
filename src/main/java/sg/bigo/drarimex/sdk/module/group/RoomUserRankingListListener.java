/*
 * Binder IPC contract that carries a ranking list (a uid, a group name and a list of
 * RoomUserRankingInfo entries) or an error code between processes. A caller-side proxy writes the
 * interface token and the arguments into a Parcel and performs a blocking transaction. The Stub
 * verifies the token, rebuilds the list with RoomUserRankingInfo.CREATOR and calls onRankingList.
 * Errors use a second transaction that carries one int. asInterface returns the local Stub in the
 * same process and a proxy for remote binders. The proxy rethrows any exception that the remote
 * side recorded in the reply.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

public interface RoomUserRankingListListener extends IInterface {
    public void onRankingList(long uid, String groupName, List<RoomUserRankingInfo> rankingInfo) throws RemoteException;
    public void onError(int reason) throws RemoteException;

    public static abstract class Stub extends Binder implements RoomUserRankingListListener {
        /**
         * Both the proxy's transact calls and onTransact's switch rely on these codes, which must
         * match on both sides.
         */
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onRankingList = 1;

        public Stub() {
            // The descriptor registered here is the token every transaction must carry, and it is
            // also the key used by queryLocalInterface.
            attachInterface(this, "sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingListListener");
        }

        public static RoomUserRankingListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A matching local interface means the caller is in the same process and skips
            // marshalling. Otherwise a proxy is created.
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingListListener");
            if (iin == null || !(iin instanceof RoomUserRankingListListener)) {
                return new RoomUserRankingListListenerProxy(obj);
            }
            return (RoomUserRankingListListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onRankingList /*1*/:
                    // A parcel written for any other descriptor makes enforceInterface throw a
                    // SecurityException.
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingListListener");
                    // Reads the uid, then the name, then a typed list, in that order. A null list
                    // written by writeTypedList comes back as null rather than empty.
                    onRankingList(data.readLong(), data.readString(), data.createTypedArrayList(RoomUserRankingInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError /*2*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingListListener");
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
                // Replies to the standard interface query with the descriptor string.
                case 1598968902 /* INTERFACE_TRANSACTION */:
                    reply.writeString("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingListListener");
                    return true;
                default:
                    // Codes not handled above go to Binder's default onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class RoomUserRankingListListenerProxy implements RoomUserRankingListListener {
            private IBinder mRemote;

            RoomUserRankingListListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onRankingList(long uid, String groupName, List<RoomUserRankingInfo> rankingInfo) throws RemoteException {
                // Pooled parcels go back to the pool in finally, even if the transaction fails.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingListListener");
                    _data.writeLong(uid);
                    _data.writeString(groupName);
                    // Each element is written through its own Parcelable writer, so the receiving
                    // side needs RoomUserRankingInfo.CREATOR to read it back.
                    _data.writeTypedList(rankingInfo);
                    this.mRemote.transact(Stub.TRANSACTION_onRankingList, _data, _reply, 0);
                    // Propagates an exception that the remote onRankingList reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onError(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingListListener");
                    _data.writeInt(reason);
                    this.mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
