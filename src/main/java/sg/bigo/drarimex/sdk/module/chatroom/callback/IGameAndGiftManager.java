/*
 * Defines a cross-process gift and room API together with its Android Binder plumbing. A client
 * wraps a service IBinder with Stub.asInterface. Each proxy call packs the interface token and its
 * arguments into a Parcel in a fixed order and sends it with a transaction code. The service's
 * Stub.onTransact checks the token, reads the same fields back in that order and calls its own
 * implementation. Listener arguments travel as binder references and are rebuilt on the receiving
 * side by the matching listener stub's asInterface, so results can later flow back the other way.
 */
package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

public interface IGameAndGiftManager extends IInterface {

    /**
     * Service-side base class: a concrete subclass implements the nine methods, and onTransact
     * turns each incoming transaction into a call on it.
     */
    public static abstract class Stub extends Binder implements IGameAndGiftManager {
        /**
         * Every proxy call sends this as the interface token, and enforceInterface checks it. The
         * peer must use exactly this string, or every transaction fails with SecurityException.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.gameandgift.IGameAndGiftManager";
        /**
         * Transaction codes are the wire identity of each method, so proxy and stub must agree;
         * renumbering one side alone sends calls to the wrong case. All of them lie in 1 to 9,
         * inside the user range that starts at IBinder.FIRST_CALL_TRANSACTION (1).
         */
        static final int TRANSACTION_bindServiceCallback = 5;
        static final int TRANSACTION_notifyGiftEvent = 4;
        static final int TRANSACTION_queryGiftExchangeHistory = 7;
        static final int TRANSACTION_queryGiftRank = 3;
        static final int TRANSACTION_registerListener = 2;
        static final int TRANSACTION_setGiftBoardListener = 9;
        static final int TRANSACTION_setGiftFlag = 1;
        static final int TRANSACTION_setGiftInfoListener = 6;
        static final int TRANSACTION_setRoomListener = 8;

        /**
         * Client-side implementation used when the binder belongs to another process. Each method
         * is a synchronous round trip that blocks until the service replies.
         */
        private static class GameAndGiftManagerProxy implements IGameAndGiftManager {
            private IBinder remote;

            GameAndGiftManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setGiftFlag(long roomNo, byte switcher) throws RemoteException {
                // Both parcels come from the shared pool and must be recycled exactly once, which
                // the finally block guarantees even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, because enforceInterface in onTransact reads it before
                    // any argument.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Field order must mirror case 1 of onTransact, a long then a byte; swapping
                    // them would misalign every later read.
                    _data.writeLong(roomNo);
                    _data.writeByte(switcher);
                    // Flags 0 makes this a blocking two-way call rather than a oneway one, so the
                    // reply parcel carries the service's outcome.
                    this.remote.transact(TRANSACTION_setGiftFlag, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply; after a
                    // normal writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(int seq, long toUid, IGetGiftByUidListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seq);
                    _data.writeLong(toUid);
                    // A null listener is sent as a null binder, which asInterface on the service
                    // side turns back into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Wire order is seq, giftId, rank1 and rank2 as ints, then toUid as a long, matching
             * the four readInt calls and one readLong in case 3.
             */
            @Override
            public void queryGiftRank(int seq, int giftId, int rank1, int rank2, long toUid, GiveGiftListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seq);
                    _data.writeInt(giftId);
                    _data.writeInt(rank1);
                    _data.writeInt(rank2);
                    _data.writeLong(toUid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_queryGiftRank, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends roomId as a long before uid and giftId as ints, and case 4 reads long, int,
             * int in that order.
             */
            @Override
            public void notifyGiftEvent(long roomId, int uid, int giftId, ReportRoomGiftInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(uid);
                    _data.writeInt(giftId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_notifyGiftEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindServiceCallback(int reserv, long uid2, ServiceCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(reserv);
                    _data.writeLong(uid2);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_bindServiceCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only an int and a binder are sent. setRoomListener and setGiftBoardListener use the
             * same shape and differ only in code and listener type.
             */
            @Override
            public void setGiftInfoListener(int reserv, GetUserGiftListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(reserv);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_setGiftInfoListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Three ints come before the long giftId here, so any reordering of the parameters
             * must be mirrored in case 7.
             */
            @Override
            public void queryGiftExchangeHistory(int seqId, int reqCount, int fromIdx, long giftId, IGetGiftExchangeHistoryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeInt(reqCount);
                    _data.writeInt(fromIdx);
                    _data.writeLong(giftId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_queryGiftExchangeHistory, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoomListener(int reserv, GetHelloListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(reserv);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_setRoomListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGiftBoardListener(int reserv, GetRankingListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(reserv);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(TRANSACTION_setGiftBoardListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * The literal equals DESCRIPTOR; attaching it lets queryLocalInterface return this object
         * to callers in the same process.
         */
        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.chatroom.gameandgift.IGameAndGiftManager");
        }

        /**
         * Returns null for a null binder, the object itself when the binder is a local Stub, and
         * otherwise a new proxy around the binder; callers get the same interface either way.
         */
        public static IGameAndGiftManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against a local object registered under this descriptor
            // that does not implement the interface; such an object is wrapped like a remote
            // binder.
            return (iin == null || !(iin instanceof IGameAndGiftManager)) ? new GameAndGiftManagerProxy(obj) : (IGameAndGiftManager) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * For remote callers this runs on a Binder thread-pool thread, so implementations must
         * tolerate concurrent calls. It returns true when the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setGiftFlag /*1*/:
                    // Throws SecurityException before any field is read if the caller's token
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads happen in the same
                    // order the proxy wrote them.
                    setGiftFlag(data.readLong(), data.readByte());
                    // Marks the reply as successful, so the proxy's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerListener /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is rewrapped with the listener stub's asInterface, which gives a
                    // proxy back to the caller's process, or null when none was sent.
                    registerListener(data.readInt(), data.readLong(), IGetGiftByUidListener.GetGiftByUidListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryGiftRank /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    queryGiftRank(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), GiveGiftListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyGiftEvent /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    notifyGiftEvent(data.readLong(), data.readInt(), data.readInt(), ReportRoomGiftInfoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_bindServiceCallback /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    bindServiceCallback(data.readInt(), data.readLong(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setGiftInfoListener /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    setGiftInfoListener(data.readInt(), GetUserGiftListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryGiftExchangeHistory /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    queryGiftExchangeHistory(data.readInt(), data.readInt(), data.readInt(), data.readLong(), IGetGiftExchangeHistoryListener.GetGiftExchangeHistoryListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setRoomListener /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    setRoomListener(data.readInt(), GetHelloListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setGiftBoardListener /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    setGiftBoardListener(data.readInt(), GetRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION: answers a descriptor query with the interface
                // name and no token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Binder.onTransact handles other system codes and returns false for unknown
                    // ones, which the caller sees as a failed transaction.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Every method is void, so any result comes back only through the listener argument, not the
     * reply parcel.
     */
    void bindServiceCallback(int reserv, long uid2, ServiceCallback listener) throws RemoteException;

    void notifyGiftEvent(long roomId, int uid, int giftId, ReportRoomGiftInfoListener listener) throws RemoteException;

    void queryGiftExchangeHistory(int seqId, int reqCount, int fromIdx, long giftId, IGetGiftExchangeHistoryListener listener) throws RemoteException;

    void queryGiftRank(int seq, int giftId, int rank1, int rank2, long toUid, GiveGiftListener listener) throws RemoteException;

    void registerListener(int seq, long toUid, IGetGiftByUidListener listener) throws RemoteException;

    void setGiftBoardListener(int reserv, GetRankingListListener listener) throws RemoteException;

    /**
     * The only method without a listener, so the caller learns of a failure only through a thrown
     * exception.
     */
    void setGiftFlag(long roomNo, byte switcher) throws RemoteException;

    void setGiftInfoListener(int reserv, GetUserGiftListListener listener) throws RemoteException;

    void setRoomListener(int reserv, GetHelloListListener listener) throws RemoteException;
}
