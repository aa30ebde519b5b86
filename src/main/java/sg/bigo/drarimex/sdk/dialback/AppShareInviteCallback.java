package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * One-way answer of the share-invite pull: who joined through the user's invite, the coins it
 * brought and the number of invites, or the failure code.
 */
public interface AppShareInviteCallback extends IInterface {

    /**
     * The list crosses as a plain List read by readArrayList, so each element must be a type
     * Parcel.writeList can write.
     */
    void onResult(List inviteCodes, int status, int appAstNum) throws RemoteException;

    void onError(int status) throws RemoteException;

    /**
     * The name the dial-back manager reports the invite pull by.
     */
    default void onInvitePull(List inviteCodes, int status, int appAstNum) throws RemoteException {
        // Stub only decodes onResult and onError, so this name reaches the peer as onResult.
        onResult(inviteCodes, status, appAstNum);
    }

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements AppShareInviteCallback {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.dialback.AppShareInviteCallback";
        /**
         * These codes and DESCRIPTOR are the wire contract. Renumbering them breaks a peer built
         * with the old numbers.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static AppShareInviteCallback asInterface(IBinder obj) {
            // In the same process, the local object is returned and calls run directly on the
            // caller's thread, not one-way.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AppShareInviteCallback) {
                return (AppShareInviteCallback) iin;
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
                case TRANSACTION_onResult: {
                    // A mismatched interface token throws SecurityException before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match the Proxy's write order: list, status, then
                    // appAstNum.
                    List _arg0 = data.readArrayList(getClass().getClassLoader());
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    onResult(_arg0, _arg1, _arg2);
                    // No reply is written, since the Proxy sends one-way with a null reply.
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onError(_arg0);
                    return true;
                }
                default:
                    // Binder's default handles unknown codes and returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements AppShareInviteCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(List inviteCodes, int status, int appAstNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeList(inviteCodes);
                    _data.writeInt(status);
                    _data.writeInt(appAstNum);
                    // FLAG_ONEWAY returns at once, so exceptions thrown by the receiver never come
                    // back here.
                    remote.transact(Stub.TRANSACTION_onResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onError(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(status);
                    remote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
