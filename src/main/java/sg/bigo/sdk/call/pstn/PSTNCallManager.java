/*
 * Defines the Binder contract of the PSTN call service: starting and cancelling calls, submitting
 * call statistics and registering a push listener. Proxy turns each method into a synchronous
 * transaction that blocks until the service replies and rethrows any exception the service
 * reports. Stub, in the service process, reads the arguments back in the same order and calls its
 * own implementation. Listeners travel as binders, so the service can later call back into the
 * caller's process.
 */
package sg.bigo.sdk.call.pstn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.stat.PSTNCallStat;

/**
 * 固话服务Binder接口
 */
public interface PSTNCallManager extends IInterface {
    /**
     * The listener is sent as its binder; a null listener arrives as null on the service side.
     */
    void startCall(int callType, String caller, CallParams params, PSTNCallListener listener) throws RemoteException;

    void cancelCall(String callId) throws RemoteException;

    void reportStat(PSTNCallStat stat) throws RemoteException;

    void registerListener(IPSTNCallPushListener listener) throws RemoteException;

    /**
     * 本地Binder基类
     */
    abstract class Stub extends Binder implements PSTNCallManager {
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.pstn.IPSTNCallManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A same-process binder returns the local Stub directly; any other non-null binder is
         * wrapped in a new Proxy.
         */
        public static PSTNCallManager asInterface(IBinder iBinder) {
            PSTNCallManager proxy;
            if (iBinder == null) {
                proxy = null;
            } else {
                IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof PSTNCallManager) {
                    proxy = (PSTNCallManager) iin;
                } else {
                    proxy = new PSTNCallManager.Stub.Proxy(iBinder);
                }
            }
            return proxy;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The case labels are literals that equal the TRANSACTION_ constants below because
            // FIRST_CALL_TRANSACTION is 1: registerListener is 1+0=1, cancelCall 2, startCall
            // 1+2=3 and reportStat 4. Changing either side alone sends calls to the wrong method.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    this.registerListener(IPSTNCallPushListener.Stub.asInterface(data.readStrongBinder()));
                    // Pairs with reply.readException in the proxy, which reads this header to tell
                    // success from a reported failure.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelCall(data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy writes them, and Java's
                    // left-to-right argument evaluation keeps that order: int call type, caller
                    // string, a 0/1 flag followed by CallParams if the flag is non-zero, then the
                    // listener binder.
                    this.startCall(data.readInt(), data.readString(), data.readInt() != 0 ? CallParams.CREATOR.createFromParcel(data) : null, PSTNCallListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // A zero flag yields a null stat, matching the 0 the proxy writes for a null
                    // argument.
                    this.reportStat(data.readInt() != 0 ? PSTNCallStat.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // Descriptor query from the framework; it needs no interface token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PSTNCallManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startCall(int callType, String caller, CallParams params, PSTNCallListener listener) throws RemoteException {
                // data carries the arguments; reply receives the service's exception header.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(callType);
                    data.writeString(caller);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make this a blocking two-way call, unlike the one-way listener
                    // callbacks.
                    mRemote.transact(Stub.TRANSACTION_startCall, data, reply, 0);
                    // Rethrows, in this process, an exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelCall(String callId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(callId);
                    mRemote.transact(Stub.TRANSACTION_cancelCall, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportStat(PSTNCallStat stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (stat != null) {
                        data.writeInt(1);
                        stat.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_reportStat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(IPSTNCallPushListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * This order fixes the wire codes 1 to 4, which onTransact's case labels spell out as
         * literals.
         */
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_cancelCall = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startCall = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_reportStat = IBinder.FIRST_CALL_TRANSACTION + 3;
    }

}
