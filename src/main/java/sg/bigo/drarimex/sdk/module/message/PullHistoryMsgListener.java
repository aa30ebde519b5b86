package sg.bigo.drarimex.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a pull of a chat's history: the time range and count pulled and how many remain, or an error code.
 */
public interface PullHistoryMsgListener extends IInterface {
    void onHistoryPulled(long maxTime, long minTime, int count, int remaining) throws RemoteException;

    void onError(int code) throws RemoteException;

    abstract class Stub extends Binder implements PullHistoryMsgListener {
        /**
         * Both ends must use this exact string; enforceInterface fails the call when the token
         * differs.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.message.PullHistoryMsgListener";
        /**
         * Codes 1 and 2 are what crosses the wire, not the method names; both ends must agree on
         * them.
         */
        static final int TRANSACTION_onHistoryPulled = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PullHistoryMsgListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process listener is returned as is, so its callbacks run directly on the
            // caller's thread.
            if (iin != null && iin instanceof PullHistoryMsgListener) {
                return (PullHistoryMsgListener) iin;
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
                    // Answers the framework's query for this binder's descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onHistoryPulled: {
                    data.enforceInterface(DESCRIPTOR);
                    // maxTime comes before minTime, matching the Proxy; both are longs, so
                    // swapping them would pass unnoticed rather than fail.
                    long _maxTime = data.readLong();
                    long _minTime = data.readLong();
                    int _count = data.readInt();
                    int _remaining = data.readInt();
                    onHistoryPulled(_maxTime, _minTime, _count, _remaining);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PullHistoryMsgListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onHistoryPulled(long maxTime, long minTime, int count, int remaining) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write order is the contract with onTransact: two longs, then count, then
                    // remaining.
                    _data.writeLong(maxTime);
                    _data.writeLong(minTime);
                    _data.writeInt(count);
                    _data.writeInt(remaining);
                    // Blocks until the listener returns; readException rethrows what it reported
                    // back.
                    mRemote.transact(TRANSACTION_onHistoryPulled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so a failed transact does not leak pooled parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
