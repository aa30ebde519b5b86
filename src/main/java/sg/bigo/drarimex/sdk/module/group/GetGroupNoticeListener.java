package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;

/**
 * Binder callback delivering a page of group notices, or an error code.
 */
public interface GetGroupNoticeListener extends IInterface {
    void onGroupNoticeReceived(long groupId, byte type, List<GroupNoticeResInfo> list) throws RemoteException;

    void onError(int code) throws RemoteException;

    /**
     * The receiving side: incoming transactions are dispatched to onGroupNoticeReceived or
     * onError.
     */
    abstract class Stub extends Binder implements GetGroupNoticeListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.group.GetGroupNoticeListener";
        static final int TRANSACTION_onGroupNoticeReceived = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object for an in-process binder (no
         * parceling), and otherwise a Proxy over the remote binder.
         */
        public static GetGroupNoticeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetGroupNoticeListener) {
                return (GetGroupNoticeListener) iin;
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
                // The read order (long, byte, typed list) must match the write order in the
                // proxy's onGroupNoticeReceived.
                case TRANSACTION_onGroupNoticeReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    long _groupId = data.readLong();
                    byte _type = data.readByte();
                    // Elements carry no class name and are rebuilt through CREATOR; a null list
                    // written by writeTypedList comes back as null.
                    List<GroupNoticeResInfo> _list = data.createTypedArrayList(GroupNoticeResInfo.CREATOR);
                    onGroupNoticeReceived(_groupId, _type, _list);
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

        private static class Proxy implements GetGroupNoticeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGroupNoticeReceived(long groupId, byte type, List<GroupNoticeResInfo> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Changing the order or types here without the same change in onTransact
                    // misreads every later field.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    _data.writeByte(type);
                    _data.writeTypedList(list);
                    // With flags 0 the caller waits until the listener returns; readException
                    // rethrows an exception the stub reported.
                    mRemote.transact(TRANSACTION_onGroupNoticeReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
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
