package sg.bigo.drarimex.sdk.module;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistListener;

/**
 * Binder handle of the events module of the service.
 */
public interface IGeneralManager extends IInterface {

    /** Asks for this user's receptionist settings; listener.onInfo gets them, or null when none came. */
    void getSelfReceptionistInfo(SelfReceptionistListener listener) throws RemoteException;

    /**
     * Saves this user's receptionist settings; needFlagNoDisturb tells that the no-disturb switch
     * changed. The outcome comes through listener.onError: 1 saved, 0 not saved.
     */
    void setSelfReceptionistInfo(SelfReceptionistInfo info, boolean needFlagNoDisturb,
            SelfReceptionistListener listener) throws RemoteException;

    abstract class IGeneralManagerStub extends Binder implements IGeneralManager {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.IGeneralManager";
        /**
         * Codes and argument order are shared with the Proxy below; both sides must change
         * together.
         */
        static final int TRANSACTION_getSelfReceptionistInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setSelfReceptionistInfo = IBinder.FIRST_CALL_TRANSACTION + 1;

        public IGeneralManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Callers in the same process get the GeneralManager object itself and skip parceling.
         */
        public static IGeneralManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IGeneralManager) {
                return (IGeneralManager) iin;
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
                case TRANSACTION_getSelfReceptionistInfo: {
                    // A null listener from the caller arrives as null here, and GeneralManager
                    // then skips delivering to it.
                    data.enforceInterface(DESCRIPTOR);
                    getSelfReceptionistInfo(SelfReceptionistListener.Stub.asInterface(data.readStrongBinder()));
                    // Written once the request is sent, not when the answer comes; the answer
                    // reaches the listener later.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSelfReceptionistInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks whether info follows: 0 for null, otherwise its parcel
                    // comes next. A null info reaches setSelfReceptionistInfo as null.
                    SelfReceptionistInfo info = data.readInt() != 0 ? SelfReceptionistInfo.CREATOR.createFromParcel(data) : null;
                    // Read after info and before the listener, in the order the Proxy writes them.
                    boolean needFlagNoDisturb = data.readInt() != 0;
                    setSelfReceptionistInfo(info, needFlagNoDisturb,
                            SelfReceptionistListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGeneralManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void getSelfReceptionistInfo(SelfReceptionistListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // With flags 0 the caller blocks until the service has queued the request, and
                    // readException then rethrows what the service threw.
                    mRemote.transact(TRANSACTION_getSelfReceptionistInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSelfReceptionistInfo(SelfReceptionistInfo info, boolean needFlagNoDisturb,
                    SelfReceptionistListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(needFlagNoDisturb ? 1 : 0);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_setSelfReceptionistInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
