package sg.bigo.drarimex.sdk.module.community;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.service.MapResultListener;

/**
 * Binder interface of the module entries: which of the modules asked are open.
 */
public interface RoomService extends IInterface {
    /**
     * Proxy and onTransact name these owners and roomId. Only their position binds them: list,
     * then string, then listener.
     */
    void replyRoomAddMe(List modules, String externalData, MapResultListener listener) throws RemoteException;

    abstract class Stub extends Binder implements RoomService {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.community.RoomService";
        static final int TRANSACTION_replyRoomAddMe = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RoomService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof RoomService) {
                return (RoomService) iin;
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
                case TRANSACTION_replyRoomAddMe: {
                    data.enforceInterface(DESCRIPTOR);
                    // The list is read with this class's loader, so its elements must be types
                    // that Parcel.writeList can write and this loader can resolve.
                    List _owners = data.readArrayList(getClass().getClassLoader());
                    String _roomId = data.readString();
                    // A null listener travels as a null binder, and asInterface turns it back into
                    // null. The implementation can therefore receive null.
                    MapResultListener _listener = MapResultListener.Stub.asInterface(data.readStrongBinder());
                    replyRoomAddMe(_owners, _roomId, _listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements RoomService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void replyRoomAddMe(List owners, String roomId, MapResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as list, string, binder, the order onTransact reads them in.
                    _data.writeList(owners);
                    _data.writeString(roomId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_replyRoomAddMe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
