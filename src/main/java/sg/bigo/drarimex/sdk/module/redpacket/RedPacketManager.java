package sg.bigo.drarimex.sdk.module.redpacket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.redpacketcallback.GenerateRedPacketListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRedPacketInfoListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRoomRedPacketInfoListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.RedPacketEventListener;
import sg.bigo.drarimex.sdk.service.ResultWithResInfoListener;

/**
 * Binder interface of the red packets: sending one, opening one, a packet's details, the room's red packets, and the room's red packet events.
 */
public interface RedPacketManager extends IInterface {
    /**
     * The arguments travel in this order: a long, four ints, a string, then the listener's binder.
     * The stub reads them back in the same order.
     */
    void postRedPacketQuery(long roomId, int type, int srcVmTypeId, int money, int num, String msg, GenerateRedPacketListener listener) throws RemoteException;

    void postServiceQuery(long roomId, String packetId, ResultWithResInfoListener listener) throws RemoteException;

    void postRedPacketNotify(long roomId, String packetId, GetRedPacketInfoListener listener) throws RemoteException;

    void postRedPacketCancel(long roomId, GetRoomRedPacketInfoListener listener) throws RemoteException;

    void postRedPacketInfo(RedPacketEventListener listener) throws RemoteException;

    /**
     * Each call is carried as one transaction code plus a parcel. Proxy and Stub must agree on
     * both the code and the field order.
     */
    abstract class Stub extends Binder implements RedPacketManager {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.redpacket.RedPacketManager";
        /**
         * These codes are the wire identity of each call. Renumbering them, or reordering the
         * methods, makes an older peer run the wrong call.
         */
        static final int TRANSACTION_postRedPacketQuery = 1;
        static final int TRANSACTION_postServiceQuery = 2;
        static final int TRANSACTION_postRedPacketNotify = 3;
        static final int TRANSACTION_postRedPacketCancel = 4;
        static final int TRANSACTION_postRedPacketInfo = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RedPacketManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof RedPacketManager) {
                return (RedPacketManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token, reads the fields in the exact order the Proxy wrote
            // them, calls the method, then writes the no-exception marker.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_postRedPacketQuery: {
                    // Throws SecurityException when the parcel's token is not this DESCRIPTOR, so
                    // a parcel meant for another interface is never read.
                    data.enforceInterface(DESCRIPTOR);
                    long _userId = data.readLong();
                    int _channelId = data.readInt();
                    int _packetId = data.readInt();
                    int _clientType = data.readInt();
                    int _version = data.readInt();
                    String _token = data.readString();
                    // A null binder gives a null listener, which is passed on to the
                    // implementation as is.
                    GenerateRedPacketListener _listener = GenerateRedPacketListener.Stub.asInterface(data.readStrongBinder());
                    postRedPacketQuery(_userId, _channelId, _packetId, _clientType, _version, _token, _listener);
                    // The Proxy's readException reads this marker first, so every case must write
                    // it before returning true.
                    reply.writeNoException();
                    return true;
                }
                // Reads the fields in the order the Proxy writes them: a long, a string, then a
                // binder.
                case TRANSACTION_postServiceQuery: {
                    data.enforceInterface(DESCRIPTOR);
                    long _userId = data.readLong();
                    String _token = data.readString();
                    ResultWithResInfoListener _listener = ResultWithResInfoListener.Stub.asInterface(data.readStrongBinder());
                    postServiceQuery(_userId, _token, _listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postRedPacketNotify: {
                    data.enforceInterface(DESCRIPTOR);
                    long _userId = data.readLong();
                    String _token = data.readString();
                    GetRedPacketInfoListener _listener = GetRedPacketInfoListener.Stub.asInterface(data.readStrongBinder());
                    postRedPacketNotify(_userId, _token, _listener);
                    reply.writeNoException();
                    return true;
                }
                // Reads only a long and a binder, matching the Proxy.
                case TRANSACTION_postRedPacketCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    long _userId = data.readLong();
                    GetRoomRedPacketInfoListener _listener = GetRoomRedPacketInfoListener.Stub.asInterface(data.readStrongBinder());
                    postRedPacketCancel(_userId, _listener);
                    reply.writeNoException();
                    return true;
                }
                // Carries only the listener's binder, with no other fields.
                case TRANSACTION_postRedPacketInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    RedPacketEventListener _listener = RedPacketEventListener.Stub.asInterface(data.readStrongBinder());
                    postRedPacketInfo(_listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Each call uses flags 0, so it blocks until the remote side has run the method and
         * written its reply.
         */
        private static class Proxy implements RedPacketManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void postRedPacketQuery(long userId, int channelId, int packetId, int clientType, int version, String token, GenerateRedPacketListener listener) throws RemoteException {
                // Parcels come from a pool. Both are recycled in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(userId);
                    _data.writeInt(channelId);
                    _data.writeInt(packetId);
                    _data.writeInt(clientType);
                    _data.writeInt(version);
                    _data.writeString(token);
                    // A null listener is sent as a null binder. The other side then receives a
                    // null listener.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_postRedPacketQuery, _data, _reply, 0);
                    // Rethrows, in the caller, an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postServiceQuery(long userId, String token, ResultWithResInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(userId);
                    _data.writeString(token);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_postServiceQuery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postRedPacketNotify(long userId, String token, GetRedPacketInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(userId);
                    _data.writeString(token);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_postRedPacketNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postRedPacketCancel(long userId, GetRoomRedPacketInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(userId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_postRedPacketCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postRedPacketInfo(RedPacketEventListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_postRedPacketInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
