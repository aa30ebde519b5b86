/*
 * Defines a two-method callback through which a service returns gift-by-uid results to a client,
 * with the matching Binder stub and proxy. The service holds a proxy from asInterface and calls
 * onGiftByUidResult or onGiftByUidDetail. Each call is parcelled, sent with its code, and unpacked
 * by the client's stub in the same field order.
 */
package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGetGiftByUidListener extends IInterface {

    /**
     * Client-side base class whose subclass implements both callbacks; onTransact turns each
     * incoming transaction into one of them.
     */
    public static abstract class GetGiftByUidListenerStub extends Binder implements IGetGiftByUidListener {
        /**
         * Must match the token the service-side proxy writes, because enforceInterface rejects any
         * other.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.gameandgift.IGetGiftByUidListener";
        /**
         * Codes 1 and 2 are fixed wire values shared with the peer, so renumbering one side routes
         * calls to the wrong method.
         */
        static final int TRANSACTION_onGiftByUidDetail = 2;
        static final int TRANSACTION_onGiftByUidResult = 1;

        private static class GetGiftByUidListenerProxy implements IGetGiftByUidListener {
            private IBinder remote;

            GetGiftByUidListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onGiftByUidResult(int errSeq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(GetGiftByUidListenerStub.DESCRIPTOR);
                    _data.writeInt(errSeq);
                    this.remote.transact(TRANSACTION_onGiftByUidResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes seq and intimacy, then msgHeader, then three ints, and case 2 reads int, int,
             * string, int, int, int in the same order.
             */
            @Override
            public void onGiftByUidDetail(int seq, int intimacy, String msgHeader, int msgTail, int uid, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(GetGiftByUidListenerStub.DESCRIPTOR);
                    _data.writeInt(seq);
                    _data.writeInt(intimacy);
                    // writeString accepts null, and readString on the other side returns null for
                    // it.
                    _data.writeString(msgHeader);
                    _data.writeInt(msgTail);
                    _data.writeInt(uid);
                    _data.writeInt(count);
                    // Blocking call: the service thread waits until the client's onGiftByUidDetail
                    // returns or throws.
                    this.remote.transact(TRANSACTION_onGiftByUidDetail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Null in, null out. A local object found under DESCRIPTOR is returned directly, and
         * anything else is wrapped in a new proxy.
         */
        public static IGetGiftByUidListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin == null || !(iin instanceof IGetGiftByUidListener)) ? new GetGiftByUidListenerProxy(obj) : (IGetGiftByUidListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onGiftByUidResult /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    onGiftByUidResult(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGiftByUidDetail /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Left-to-right argument evaluation keeps the reads in the proxy's write
                    // order.
                    onGiftByUidDetail(data.readInt(), data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION: replies with the descriptor so that a peer can
                // learn the interface name.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onGiftByUidDetail(int seq, int intimacy, String msgHeader, int msgTail, int uid, int count) throws RemoteException;

    void onGiftByUidResult(int errSeq) throws RemoteException;
}
