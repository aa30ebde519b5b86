package sg.bigo.drarimex.sdk.module.videocommunity.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;

/**
 * Binder callback delivering the brief infos of posts by id, or an error code.
 */
public interface GetPostAbstractInfoCallback extends IInterface {
    /**
     * The ids and the infos are sent as two separate arrays. Nothing here checks that their
     * lengths match, so pairing them by index rests on the sender.
     */
    void onAbstractInfoReceived(long[] postIds, KKPostAbstractInfo[] infos) throws RemoteException;

    void onRequestFailed(int code) throws RemoteException;

    /**
     * This is the receiving side. A local caller gets this object, and a remote one goes through
     * onTransact.
     */
    abstract class Stub extends Binder implements GetPostAbstractInfoCallback {
        /**
         * The token is checked on every call, so both processes need this exact string.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.callback.GetPostAbstractInfoCallback";
        /**
         * The codes are fixed by the wire contract, and renumbering breaks an older peer.
         */
        static final int TRANSACTION_onAbstractInfoReceived = 1;
        static final int TRANSACTION_onRequestFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetPostAbstractInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetPostAbstractInfoCallback) {
                return (GetPostAbstractInfoCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAbstractInfoReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    // The id array is read first because the proxy writes it first. A null array
                    // written by the proxy arrives as null.
                    long[] _postIds = data.createLongArray();
                    // Each element is rebuilt by KKPostAbstractInfo.CREATOR, so that class's write
                    // and read must stay in step.
                    KKPostAbstractInfo[] _infos = data.createTypedArray(KKPostAbstractInfo.CREATOR);
                    onAbstractInfoReceived(_postIds, _infos);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onRequestFailed(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetPostAbstractInfoCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAbstractInfoReceived(long[] postIds, KKPostAbstractInfo[] infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(postIds);
                    // Flag 0 writes each element plainly, not as a return value.
                    _data.writeTypedArray(infos, 0);
                    mRemote.transact(TRANSACTION_onAbstractInfoReceived, _data, _reply, 0);
                    // This rethrows an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onRequestFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
