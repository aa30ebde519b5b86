package sg.bigo.drarimex.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback delivering the VIP infos of the queried users by uid, with the result code.
 */
public interface OnGetUserVipQueryResult extends IInterface {
    /**
     * The map is raw, so keys and values come back untyped and callers must cast them.
     */
    void onGetUserVipQuery(int result, Map infos) throws RemoteException;

    abstract class OnGetUserVipQueryResultStub extends Binder implements OnGetUserVipQueryResult {
        /**
         * The interface token. The stub's enforceInterface rejects any parcel whose token differs
         * from this string.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.vip.OnGetUserVipQueryResult";
        static final int TRANSACTION_onGetUserVipQuery = 1;

        public OnGetUserVipQueryResultStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnGetUserVipQueryResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnGetUserVipQueryResult) {
                return (OnGetUserVipQueryResult) iin;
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
                case TRANSACTION_onGetUserVipQuery: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = data.readInt();
                    // The stub class's loader lets Parcelable values such as VIPUserInfo be
                    // rebuilt. Without it, app classes in the map may not be found.
                    Map _infos = data.readHashMap(getClass().getClassLoader());
                    onGetUserVipQuery(_result, _infos);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnGetUserVipQueryResult {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGetUserVipQuery(int result, Map infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    // writeMap writes each value by its type, so every value must be a type a
                    // Parcel can hold, or the write throws.
                    _data.writeMap(infos);
                    mRemote.transact(TRANSACTION_onGetUserVipQuery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
