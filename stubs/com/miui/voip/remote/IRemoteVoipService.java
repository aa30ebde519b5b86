// Stand-in for the MIUI VoIP remote service interface (com.miui.voip.remote), which no registry serves: the binder interface of the system VoIP service.
package com.miui.voip.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the MIUI VoIP service: the state of its call.
 */
public interface IRemoteVoipService extends IInterface {

    /** The state of the VoIP call: 0 idle. */
    int getCallState() throws RemoteException;

    /** The service side, and asInterface for the client side. */
    abstract class Stub extends Binder implements IRemoteVoipService {
        private static final String DESCRIPTOR = "com.miui.voip.remote.IRemoteVoipService";
        static final int TRANSACTION_getCallState = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteVoipService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteVoipService) {
                return (IRemoteVoipService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getCallState:
                    data.enforceInterface(DESCRIPTOR);
                    int result = getCallState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteVoipService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getCallState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCallState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
