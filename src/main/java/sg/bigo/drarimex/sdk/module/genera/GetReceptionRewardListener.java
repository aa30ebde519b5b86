/*
 * Defines a Binder interface that reports a reward outcome: either a success with no data or an
 * error with one int code. The nested stub is the receiving end. It attaches itself under
 * DESCRIPTOR and turns each incoming transaction back into a method call. asInterface hands
 * callers either that local object or a proxy, which packs calls into parcels and sends them with
 * a blocking transact. The descriptor and the transaction codes must be identical on both ends.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetReceptionRewardListener extends IInterface {

    public void onRewardSuccess() throws RemoteException;
    public void onRewardError(int errCode) throws RemoteException;

    abstract class GetReceptionRewardListenerStub extends Binder implements
            GetReceptionRewardListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.genera.IGetReceptionRewardListener";

        public GetReceptionRewardListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder from this process that was attached under DESCRIPTOR
         * is cast and used directly. Any other binder is wrapped in a proxy.
         */
        public static GetReceptionRewardListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof GetReceptionRewardListener))) {
                return (GetReceptionRewardListener) iin;
            }
            return new GetReceptionRewardListenerProxy(obj);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each known code first checks the interface token, then reads its arguments in the order
         * the proxy wrote them. It calls the method and writes an empty no-exception reply. Other
         * codes go to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onRewardSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRewardSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRewardError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onRewardError(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class GetReceptionRewardListenerProxy implements GetReceptionRewardListener {
            private IBinder mRemote;
            GetReceptionRewardListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRewardSuccess() throws RemoteException {
                // The success call carries only the interface token, since it has no arguments to
                // write.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onRewardSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRewardError(int errCode) throws RemoteException {
                // Parcels are recycled in finally even if transact fails. readException surfaces
                // any exception thrown by the remote implementation.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    mRemote.transact(TRANSACTION_onRewardError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * onRewardSuccess uses FIRST_CALL_TRANSACTION and onRewardError uses the next code. A
         * proxy and a stub built with different values would call the wrong method.
         */
        static final int TRANSACTION_onRewardSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onRewardError = IBinder.FIRST_CALL_TRANSACTION + 1;
    }
}
