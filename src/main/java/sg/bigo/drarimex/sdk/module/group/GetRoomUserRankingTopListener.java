/*
 * Binder IPC contract that delivers a room's top-ranking result (a uid and a rank) or an error
 * code across process boundaries. On the calling side a proxy writes the interface token and the
 * arguments into a Parcel and sends them under a transaction code. The receiving Stub checks the
 * token, reads the values back in the same order and calls its own onTopRanking or onError.
 * asInterface decides whether the caller gets the local Stub or a proxy. Both calls are
 * synchronous: the proxy waits for the reply and rethrows any exception that the remote side
 * reported.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetRoomUserRankingTopListener extends IInterface {
    public void onError(int reason) throws RemoteException;
    public void onTopRanking(long uid, int topRanking) throws RemoteException;

    public static abstract class Stub extends Binder implements GetRoomUserRankingTopListener {
        /**
         * Both sides must agree on these codes: the proxy passes them to transact, and onTransact
         * switches on the same values.
         */
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onTopRanking = 1;

        public Stub() {
            // Registers the descriptor so that queryLocalInterface on this binder, in the same
            // process, returns this object.
            attachInterface(this, "sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingTopListener");
        }

        public static GetRoomUserRankingTopListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the owning process this returns the Stub itself, so calls go straight through
            // without parceling. Otherwise a proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingTopListener");
            if (iin == null || !(iin instanceof GetRoomUserRankingTopListener)) {
                return new GetRoomUserRankingTopListenerProxy(obj);
            }
            return (GetRoomUserRankingTopListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onTopRanking /*1*/:
                    // Throws a SecurityException when the parcel does not begin with this
                    // descriptor's token.
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingTopListener");
                    // Reads the long uid and then the int rank, the same order the proxy writes
                    // them. Swapping either side would misread both values.
                    onTopRanking(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError /*2*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingTopListener");
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
                // The standard interface query transaction answers with only the descriptor
                // string.
                case 1598968902 /* INTERFACE_TRANSACTION */:
                    reply.writeString("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingTopListener");
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class GetRoomUserRankingTopListenerProxy implements GetRoomUserRankingTopListener {
            private IBinder mRemote;

            GetRoomUserRankingTopListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onTopRanking(long uid, int topRanking) throws RemoteException {
                // Parcels are taken from a pool and recycled in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingTopListener");
                    _data.writeLong(uid);
                    _data.writeInt(topRanking);
                    this.mRemote.transact(Stub.TRANSACTION_onTopRanking, _data, _reply, 0);
                    // Rethrows any exception the remote implementation wrote into the reply.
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
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGetRoomUserRankingTopListener");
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
