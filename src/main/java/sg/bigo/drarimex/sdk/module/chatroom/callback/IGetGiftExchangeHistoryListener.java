/*
 * Defines the callback through which gift exchange history results reach a client across
 * processes, with its Binder stub and proxy. The holder of a proxy calls either onExchangeHistory,
 * with paging values, a string and a typed list of VGiftExchangeInfo, or onExchangeHistoryEnd,
 * with a single int. The client's stub unpacks each call in the order it was written and invokes
 * its own implementation.
 */
package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;

public interface IGetGiftExchangeHistoryListener extends IInterface {

    /**
     * Callback interface for exchange-history queries. onExchangeHistory carries a page of results
     * and onExchangeHistoryEnd carries only an error or sequence value.
     */
    public static abstract class GetGiftExchangeHistoryListenerStub extends Binder implements IGetGiftExchangeHistoryListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.gameandgift.IGetGiftExchangeHistoryListener";
        /**
         * Code 1 selects the page callback and code 2 the end callback; these values must match in
         * both processes.
         */
        static final int TRANSACTION_OnExchangeHistory = 1;
        static final int TRANSACTION_OnExchangeHistoryEnd = 2;

        private static class GetGiftExchangeHistoryListenerProxy implements IGetGiftExchangeHistoryListener {
            private IBinder remote;

            GetGiftExchangeHistoryListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes four ints, a long and a string before the list, and case 1 reads them back in
             * this order before building the list.
             */
            @Override
            public void onExchangeHistory(int errSeq, int seqId, int count, int idx, long giftId, String exInfo, List<VGiftExchangeInfo> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(GetGiftExchangeHistoryListenerStub.DESCRIPTOR);
                    _data.writeInt(errSeq);
                    _data.writeInt(seqId);
                    _data.writeInt(count);
                    _data.writeInt(idx);
                    _data.writeLong(giftId);
                    _data.writeString(exInfo);
                    // A null list is written as a count of -1, which createTypedArrayList turns
                    // back into null; each element is flattened through its own Parcelable writer.
                    _data.writeTypedList(list);
                    // Blocks until the client's onExchangeHistory finishes, so a slow client holds
                    // up the calling thread.
                    this.remote.transact(GetGiftExchangeHistoryListenerStub.TRANSACTION_OnExchangeHistory, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onExchangeHistoryEnd(int errSeq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(GetGiftExchangeHistoryListenerStub.DESCRIPTOR);
                    _data.writeInt(errSeq);
                    // Carries only the int; no list or paging values travel with the end call.
                    this.remote.transact(GetGiftExchangeHistoryListenerStub.TRANSACTION_OnExchangeHistoryEnd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Attaching under DESCRIPTOR lets asInterface in the same process return this object and
         * skip parcelling.
         */
        public GetGiftExchangeHistoryListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, this stub itself in-process, or a new proxy for a remote binder.
         */
        public static IGetGiftExchangeHistoryListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin == null || !(iin instanceof IGetGiftExchangeHistoryListener)) ? new GetGiftExchangeHistoryListenerProxy(obj) : (IGetGiftExchangeHistoryListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_OnExchangeHistory /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // On this path createTypedArrayList builds a new ArrayList through
                    // VGiftExchangeInfo.CREATOR, so the implementation receives fresh objects
                    // rather than the sender's instances.
                    onExchangeHistory(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), data.readString(), data.createTypedArrayList(VGiftExchangeInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_OnExchangeHistoryEnd /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    onExchangeHistoryEnd(data.readInt());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION: returns the descriptor without enforcing a token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder.onTransact, which returns false for
                    // them.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onExchangeHistory(int errSeq, int seqId, int count, int idx, long giftId, String exInfo, List<VGiftExchangeInfo> list) throws RemoteException;

    void onExchangeHistoryEnd(int errSeq) throws RemoteException;
}
