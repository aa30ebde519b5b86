/*
 * Defines a Binder interface with two callbacks, a config value or an error code, each carrying
 * one int. The stub is the receiving side: its constructor attaches it under DESCRIPTOR, and
 * onTransact reads the int and calls the method that matches the transaction code. asInterface
 * gives callers either that local object or a proxy. The proxy writes the token and the int into a
 * Parcel and makes a blocking transact. Both ends must agree on the descriptor string and on the
 * two transaction codes defined at the end.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetReceptionRewardConfInfoListener extends IInterface {

    public void onConfigInfo(int second) throws RemoteException;
    public void onError(int errCode) throws RemoteException;

    abstract class GetReceptionRewardConfInfoListenerStub extends Binder
            implements GetReceptionRewardConfInfoListener {
        private final static String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.genera.IGetReceptionRewardConfInfoListener";

        public GetReceptionRewardConfInfoListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder in this process that was attached under
         * DESCRIPTOR is cast and used directly, so calls skip parceling. Any other binder is
         * wrapped in a proxy.
         */
        public static GetReceptionRewardConfInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface ii = obj.queryLocalInterface(DESCRIPTOR);
            if (ii != null && ii instanceof GetReceptionRewardConfInfoListener) {
                return (GetReceptionRewardConfInfoListener) ii;
            } else {
                return new GetReceptionRewardConfInfoListenerProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION answers with the descriptor. enforceInterface rejects parcels
         * written with another token. Unknown codes fall through to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConfigInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();

                    this.onConfigInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();

                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class GetReceptionRewardConfInfoListenerProxy implements GetReceptionRewardConfInfoListener {
            private IBinder mRemote;
            GetReceptionRewardConfInfoListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConfigInfo(int second) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(second);

                    mRemote.transact(TRANSACTION_onConfigInfo, _data, _reply, 0);
                    // Rethrows here any exception the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(errCode);

                    mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * These codes must match what the proxy sends and what the stub's switch handles:
         * onConfigInfo is FIRST_CALL_TRANSACTION and onError is the next code.
         */
        static final int TRANSACTION_onConfigInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
    }
}
