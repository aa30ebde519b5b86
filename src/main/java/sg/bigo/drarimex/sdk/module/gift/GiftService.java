package sg.bigo.drarimex.sdk.module.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the gift module: sending gifts, hearing of the gifts given, and the notifications of the gifts received.
 */
public interface GiftService extends IInterface {
    void sendGiftWithCount(int uid, int type, GiftCallback callback) throws RemoteException;

    void sendGiftWithDetails(int fromUid, int toUid, int type, int giftTypeId, int count, long roomId, GiftCallback callback) throws RemoteException;

    void sendGiftNotification(GiftCallback callback) throws RemoteException;

    void reportGift(String token, int count, String giftId, int sessionId) throws RemoteException;

    void clearGifts() throws RemoteException;

    List<String> getGiftList() throws RemoteException;

    /**
     * A service subclasses Stub and implements the six methods. The transaction codes below are
     * the wire contract with proxies in other processes, so renumbering one breaks any peer built
     * with the old numbers.
     */
    abstract class Stub extends Binder implements GiftService {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.gift.GiftService";
        static final int TRANSACTION_sendGiftWithCount = 1;
        static final int TRANSACTION_sendGiftWithDetails = 2;
        static final int TRANSACTION_sendGiftNotification = 3;
        static final int TRANSACTION_reportGift = 4;
        static final int TRANSACTION_clearGifts = 5;
        static final int TRANSACTION_getGiftList = 6;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when the caller
            // is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static GiftService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A caller in the same process gets the object itself and skips parceling. Any other
            // binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GiftService) {
                return (GiftService) iin;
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
                    // Answers the framework's descriptor query, which carries no interface token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendGiftWithCount: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy writes them: two ints, then the
                    // callback binder. A null binder gives a null callback.
                    int _toUid = data.readInt();
                    int _count = data.readInt();
                    GiftCallback _callback = GiftCallback.GiftCallbackBase.asInterface(data.readStrongBinder());
                    sendGiftWithCount(_toUid, _count, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGiftWithDetails: {
                    data.enforceInterface(DESCRIPTOR);
                    // On the wire this is five ints, then one long, then the callback. Values pass
                    // on by position only, so reordering reads or writes on either side shifts
                    // every value.
                    int _giftTypeId = data.readInt();
                    int _count = data.readInt();
                    int _consume = data.readInt();
                    int _liveId = data.readInt();
                    int _roomId = data.readInt();
                    long _toUid = data.readLong();
                    GiftCallback _callback = GiftCallback.GiftCallbackBase.asInterface(data.readStrongBinder());
                    sendGiftWithDetails(_giftTypeId, _count, _consume, _liveId, _roomId, _toUid, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendGiftNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    GiftCallback _callback = GiftCallback.GiftCallbackBase.asInterface(data.readStrongBinder());
                    sendGiftNotification(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportGift: {
                    data.enforceInterface(DESCRIPTOR);
                    // Strings are read in the order they were written, and either may be null.
                    String _token = data.readString();
                    int _count = data.readInt();
                    String _giftId = data.readString();
                    int _sessionId = data.readInt();
                    reportGift(_token, _count, _giftId, _sessionId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearGifts: {
                    data.enforceInterface(DESCRIPTOR);
                    clearGifts();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGiftList: {
                    data.enforceInterface(DESCRIPTOR);
                    // The exception header must precede the result because Proxy.readException
                    // reads it first.
                    List<String> _result = getGiftList();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GiftService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void sendGiftWithCount(int toUid, int count, GiftCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(toUid);
                    _data.writeInt(count);
                    // A null callback is sent as a null binder and reaches the service as null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendGiftWithCount, _data, _reply, 0);
                    // Rethrows here an exception that the service wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels go back to the pool in finally, also when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGiftWithDetails(int giftTypeId, int count, int consume, int liveId, int roomId, long toUid, GiftCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(giftTypeId);
                    _data.writeInt(count);
                    _data.writeInt(consume);
                    _data.writeInt(liveId);
                    _data.writeInt(roomId);
                    _data.writeLong(toUid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendGiftWithDetails, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGiftNotification(GiftCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendGiftNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportGift(String token, int count, String giftId, int sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    _data.writeInt(count);
                    _data.writeString(giftId);
                    _data.writeInt(sessionId);
                    mRemote.transact(TRANSACTION_reportGift, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearGifts() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_clearGifts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getGiftList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getGiftList, _data, _reply, 0);
                    _reply.readException();
                    // The list is read before the finally recycles the reply. A null list written
                    // by the service reads back as null.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
