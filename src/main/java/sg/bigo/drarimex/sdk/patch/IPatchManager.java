/*
 * Binder interface for asking a service, possibly in another process, to install a patch file,
 * built on the standard Android stub-and-proxy pattern. A caller turns an IBinder into an
 * IPatchManager with Stub.asInterface. In-process it gets the implementing Stub itself; otherwise
 * it gets a Proxy2, which packs the arguments into a Parcel and calls transact. On the serving
 * side onTransact reads the same fields in the same order, calls the matching installPatch
 * overload and writes the boolean back as an int.
 */
package sg.bigo.drarimex.sdk.patch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPatchManager extends IInterface {

    /**
     * Returns whether the patch at patchPath was applied; through the proxy, a failed call
     * surfaces as RemoteException.
     */
    boolean installPatch(java.lang.String patchPath) throws RemoteException;

    boolean installPatch(java.lang.String patchPath, java.lang.String yyappid, java.lang.String yyaesappid) throws RemoteException;

    public static abstract class Stub extends Binder implements IPatchManager {

        /**
         * The proxy writes this string as the interface token and the stub checks it with
         * enforceInterface, so a transaction carrying another token is refused.
         */
        private static final java.lang.String DESCRIPTOR = "sg.bigo.drarimex.sdk.patch.IPatchManager";

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface return this stub to
            // in-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder with no matching local interface is wrapped in a
         * proxy, so its calls go through transact.
         */
        public static IPatchManager asInterface(IBinder obj) {
            if (obj == null) 
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IPatchManager)) 
                return new Proxy2(obj);
            return (IPatchManager) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is answered with the descriptor so a client can check
                // which interface the binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Arguments are read in the order the proxy wrote them. writeNoException precedes
                // the result so the proxy's readException finds a clean status before readInt.
                case TRANSACTION_installPatch: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    boolean _result = this.installPatch(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_installPatch_1: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    java.lang.String _arg2 = data.readString();
                    boolean _result = this.installPatch(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side proxy holding the remote binder. Each call obtains two Parcels and recycles
         * them in finally, even when transact or readException throws.
         */
        private static class Proxy2 implements IPatchManager {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean installPatch(java.lang.String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_installPatch, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true, which matches the 1 or 0 the stub writes.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean installPatch(java.lang.String path, java.lang.String yyappid, java.lang.String yyaesappid)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    _data.writeString(yyappid);
                    _data.writeString(yyaesappid);
                    mRemote.transact(Stub.TRANSACTION_installPatch_1, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Stub and proxy must agree on these codes: the one-argument overload is
         * FIRST_CALL_TRANSACTION + 0 and the three-argument one is + 1.
         */
        static final int TRANSACTION_installPatch = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_installPatch_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
    }
}
