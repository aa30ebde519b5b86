/*
 * Defines a Binder interface that delivers either a SelfReceptionistInfo or an int result code.
 * The stub attaches itself under DESCRIPTION and turns incoming transactions into onInfo and
 * onError calls. asInterface returns that local object or a proxy. Unlike the other listeners in
 * this package, the proxy sends one-way transactions, so the caller does not wait and gets no
 * exception back from the receiver.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SelfReceptionistListener extends IInterface{
    public void onInfo(SelfReceptionistInfo info) throws RemoteException;
    public void onError(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements
            SelfReceptionistListener {
        private static final String DESCRIPTION = "sg.bigo.drarimex.sdk.module.genera.ISelfReceptionistListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTION);
        }

        /**
         * A null binder gives null. A binder from this process attached under DESCRIPTION is used
         * directly, and anything else is wrapped in a proxy.
         */
        public static SelfReceptionistListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface in = binder.queryLocalInterface(DESCRIPTION);
            if (in != null && (in instanceof SelfReceptionistListener)) {
                return (SelfReceptionistListener) in;
            } else {
                return new Stub.SelfReceptionistListenerProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTION);
                    return true;
                }
                // The literals 1 and 2 equal TRANSACTION_onInfo and TRANSACTION_onError, because
                // FIRST_CALL_TRANSACTION is 1.
                case 1: {
                    data.enforceInterface(DESCRIPTION);

                    SelfReceptionistInfo _arg0;

                    // The proxy writes a leading 1 when an info follows and 0 for null. A null
                    // info therefore arrives as null rather than as an empty object.
                    if (0 != data.readInt()) {
                        _arg0 = SelfReceptionistInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    // Nothing is written to reply, consistent with the one-way calls the proxy
                    // makes.
                    this.onInfo(_arg0);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTION);

                    int _arg0;
                    _arg0 = data.readInt();

                    this.onError(_arg0);
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class SelfReceptionistListenerProxy implements
                SelfReceptionistListener {
            private IBinder remote;

            SelfReceptionistListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onInfo(SelfReceptionistInfo recepInfo) throws RemoteException {
                // Only a request parcel is needed, because FLAG_ONEWAY with a null reply makes
                // transact return without waiting for the receiver.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTION);
                    if (recepInfo != null) {
                        _data.writeInt(1);
                        recepInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onInfo, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errCode) throws RemoteException {
                // Follows the same one-way pattern as onInfo, with the error code as the only
                // argument after the token.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTION);
                    _data.writeInt(errCode);
                    remote.transact(TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * These values must stay aligned with the literal cases in onTransact.
         */
        static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
    }
}
