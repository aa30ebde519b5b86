package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

/**
 * Binder callback delivering the family ranking, or an error code and message.
 */
public interface GetFamilyRankingListListener extends IInterface {
    void onFamilyRankingReceived(List<FamilyRankingInfo> infos) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    /**
     * Implemented where the ranking is wanted. Codes 1 and 2 are fixed on the wire, and both sides
     * must use the same numbers.
     */
    abstract class Stub extends Binder implements GetFamilyRankingListListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.group.GetFamilyRankingListListener";
        static final int TRANSACTION_onFamilyRankingReceived = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetFamilyRankingListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A holder in the same process gets the listener object itself. Others get a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetFamilyRankingListListener) {
                return (GetFamilyRankingListListener) iin;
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
                case TRANSACTION_onFamilyRankingReceived: {
                    // Rejects a parcel whose interface token is not this DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Pairs with writeTypedList in the Proxy. A null list arrives as null, and an
                    // empty list arrives empty.
                    List<FamilyRankingInfo> _infos = data.createTypedArrayList(FamilyRankingInfo.CREATOR);
                    onFamilyRankingReceived(_infos);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    // The message may be null when the sender passed null.
                    String _message = data.readString();
                    onError(_code, _message);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetFamilyRankingListListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFamilyRankingReceived(List<FamilyRankingInfo> infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each item is written by its own writeToParcel and rebuilt with
                    // FamilyRankingInfo.CREATOR, so the two must read and write the same fields in
                    // the same order.
                    _data.writeTypedList(infos);
                    // Two-way call: the sender blocks until the listener has returned.
                    mRemote.transact(TRANSACTION_onFamilyRankingReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so an exception does not leak the parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(message);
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
