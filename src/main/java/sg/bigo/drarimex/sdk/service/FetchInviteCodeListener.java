/*
 * Defines a Binder callback for one-way delivery of either a string with an int or a failure code.
 * Callers turn a binder into this interface with asInterface. It returns a same-process
 * implementation if queryLocalInterface finds one and otherwise the private proxy. The proxy packs
 * the descriptor and arguments into a Parcel under transaction number 1 or 2. The stub's
 * onTransact unpacks them in that order and calls the implementation's method.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FetchInviteCodeListener extends IInterface {

    public static abstract class FetchInviteCodeListenerStub extends Binder implements FetchInviteCodeListener {

        private static class FetchInviteCodeListenerProxy implements FetchInviteCodeListener {
            private android.os.IBinder remote;

            FetchInviteCodeListenerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.remote;
            }

            /**
             * The string is written before the int; onTransact must read them in this same order,
             * or the values land in the wrong parameters.
             */
            public void onInviteCode(String uri, int ip) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IFetchInviteCodeListener");
                    _data.writeString(uri);
                    _data.writeInt(ip);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the caller does not block and no reply
                    // parcel is passed.
                    this.remote.transact(FetchInviteCodeListenerStub.TRANSACTION_onInviteCode, _data, null, 1);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public void onFailure(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IFetchInviteCodeListener");
                    _data.writeInt(code);
                    this.remote.transact(FetchInviteCodeListenerStub.TRANSACTION_onFailure, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and stub must be built with the same values, or a call arrives at the other
         * method.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onInviteCode = 1;

        public static FetchInviteCodeListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.service.IFetchInviteCodeListener");
            if (iin == null || !(iin instanceof FetchInviteCodeListener)) {
                return new FetchInviteCodeListenerProxy(obj);
            }
            return (FetchInviteCodeListener) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onFailure /*2*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IFetchInviteCodeListener");
                    onFailure(data.readInt());
                    return true;
                case TRANSACTION_onInviteCode /*1*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IFetchInviteCodeListener");
                    // Arguments are evaluated left to right, so readString runs before readInt,
                    // matching the order the proxy wrote them.
                    onInviteCode(data.readString(), data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.drarimex.sdk.service.IFetchInviteCodeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onFailure(int code) throws RemoteException;

    void onInviteCode(String inviteCode, int status) throws RemoteException;
}
