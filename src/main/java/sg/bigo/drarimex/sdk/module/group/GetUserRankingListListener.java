/*
 * Binder IPC contract that returns a user's ranking figures (week rank, total rank, week
 * contribution, total contribution) or an error code to another process. The caller holds a proxy
 * that writes the interface token and four ints into a Parcel and transacts. The Stub verifies the
 * token, reads the four ints in the same order and dispatches to onUserRanking. Errors go through
 * a separate transaction that carries a single int reason. asInterface returns the local Stub when
 * the binder lives in the same process, and a proxy otherwise. Each call blocks until the reply
 * arrives and then rethrows any exception the remote side reported.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetUserRankingListListener extends IInterface {
    public void onError(int reason) throws RemoteException;
    public void onUserRanking(int weekRanking, int totalRanking, int weekContribution, int totalContribution) throws RemoteException;

    public static abstract class Stub extends Binder implements GetUserRankingListListener {
        /**
         * The proxy sends these codes and onTransact matches on them, so changing one side alone
         * breaks dispatch.
         */
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onUserRanking = 1;

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this object when caller and
            // implementation share a process.
            attachInterface(this, "sg.bigo.drarimex.sdk.module.group.IGetUserRankingListListener");
        }

        public static GetUserRankingListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A null or foreign local interface means the binder is remote, so calls must be
            // marshalled through a proxy.
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.group.IGetUserRankingListListener");
            if (iin == null || !(iin instanceof GetUserRankingListListener)) {
                return new GetUserRankingListListenerProxy(obj);
            }
            return (GetUserRankingListListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onUserRanking /*1*/:
                    // The token check throws a SecurityException if the parcel was written for a
                    // different interface.
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGetUserRankingListListener");
                    // Java evaluates the arguments left to right, so the ints are read as week
                    // rank, total rank, week contribution and total contribution. This matches the
                    // proxy's write order.
                    onUserRanking(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError /*2*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGetUserRankingListListener");
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers the standard interface query with the descriptor.
                case 1598968902 /* INTERFACE_TRANSACTION */:
                    reply.writeString("sg.bigo.drarimex.sdk.module.group.IGetUserRankingListListener");
                    return true;
                default:
                    // Any other code is handled by the Binder base class.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class GetUserRankingListListenerProxy implements GetUserRankingListListener {
            private IBinder mRemote;

            GetUserRankingListListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onUserRanking(int weekRanking, int totalRanking, int weekContribution, int totalContribution) throws RemoteException {
                // The request and reply parcels are always recycled in finally, whether or not the
                // transaction succeeds.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGetUserRankingListListener");
                    _data.writeInt(weekRanking);
                    _data.writeInt(totalRanking);
                    _data.writeInt(weekContribution);
                    _data.writeInt(totalContribution);
                    // The flags value 0 makes this a blocking two-way call that waits for the
                    // reply.
                    this.mRemote.transact(Stub.TRANSACTION_onUserRanking, _data, _reply, 0);
                    // Surfaces a remote exception that the Stub side wrote into the reply.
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
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGetUserRankingListListener");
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
