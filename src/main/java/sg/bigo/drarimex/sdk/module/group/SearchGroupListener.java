/*
 * Binder IPC contract with a single one-way call that carries a search status byte and a list of
 * RoomInfo results to another process. The proxy writes the token, the byte and a typed list, then
 * transacts with FLAG_ONEWAY and no reply parcel. The caller therefore does not wait, and no
 * remote exception is returned. The Stub checks the token, reads the byte and rebuilds the list
 * with RoomInfo.CREATOR before calling onSearchResult. asInterface returns the local object within
 * a process and a proxy otherwise.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public interface SearchGroupListener extends IInterface {
    public void onSearchResult(byte reason, List<RoomInfo> result) throws RemoteException;

    public static abstract class Stub extends Binder implements SearchGroupListener {
        /**
         * The only transaction code, shared by the proxy and onTransact.
         */
        static final int TRANSACTION_onSearchResult = 1;

        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.group.ISearchGroupListener");
        }

        public static SearchGroupListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.group.ISearchGroupListener");
            if (iin == null || !(iin instanceof SearchGroupListener)) {
                return new SearchGroupListenerProxy(obj);
            }
            return (SearchGroupListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSearchResult /*1*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.ISearchGroupListener");
                    // Nothing is written to reply because the call is one-way. The byte is read
                    // before the list, matching the proxy's write order.
                    onSearchResult(data.readByte(), data.createTypedArrayList(RoomInfo.CREATOR));
                    return true;
                // Answers the standard interface query with the descriptor.
                case 1598968902 /* INTERFACE_TRANSACTION */:
                    reply.writeString("sg.bigo.drarimex.sdk.module.group.ISearchGroupListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class SearchGroupListenerProxy implements SearchGroupListener {
            private IBinder mRemote;

            SearchGroupListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onSearchResult(byte reason, List<RoomInfo> result) throws RemoteException {
                // No reply parcel is obtained, because a one-way transaction returns none.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.ISearchGroupListener");
                    _data.writeByte(reason);
                    _data.writeTypedList(result);
                    // FLAG_ONEWAY makes transact return without waiting for the remote handler to
                    // finish.
                    this.mRemote.transact(Stub.TRANSACTION_onSearchResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
