/*
 * Defines the Binder contract by which a caller of the PSTN call service learns that a call
 * started or ended. Stub receives transactions in the listening process and unpacks them into the
 * two interface methods. Proxy is returned by asInterface for a binder from another process; it
 * packs the same arguments into a Parcel and sends them one-way. The argument order Proxy writes
 * must match the order Stub reads.
 */
package sg.bigo.sdk.call.pstn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;

public interface PSTNCallListener extends IInterface {
    /**
     * 固话呼叫状态协议
     */
    void onCallStarted(String callId, CallParams params) throws RemoteException;

    void onCallEnded(String callId) throws RemoteException;

    abstract class Stub extends Binder implements PSTNCallListener {
        /**
         * Codes are counted from FIRST_CALL_TRANSACTION; Proxy and onTransact both use these
         * constants, so reordering them changes the wire protocol for both ends.
         */
        static final int TRANSACTION_onCallStarted = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCallEnded = (IBinder.FIRST_CALL_TRANSACTION + 1);

        private static final String DESCRIPTOR = "sg.bigo.sdk.call.pstn.IPSTNCallListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an PSTNCallListener interface,
         * generating a proxy if needed.
         */
        public static PSTNCallListener asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // A binder living in this process answers queryLocalInterface with the Stub itself, so
            // calls go direct with no Parcel; otherwise a Proxy wraps it.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PSTNCallListener))) {
                return ((PSTNCallListener) iin);
            }
            return new PSTNCallListener.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Framework query for the descriptor, answered without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCallStarted: {
                    // Throws SecurityException if the caller's interface token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String callId;
                    callId = data.readString();
                    CallParams params;
                    // A leading int flags whether CallParams follows: 0 means null, anything else
                    // means a parcelled CallParams, mirroring the 1 or 0 the proxy writes.
                    if ((0 != data.readInt())) {
                        params = CallParams.CREATOR.createFromParcel(data);
                    } else {
                        params = null;
                    }
                    // Nothing is written to reply, because the proxy sends these calls one-way
                    // with no reply Parcel.
                    this.onCallStarted(callId, params);
                    return true;
                }
                case TRANSACTION_onCallEnded: {
                    data.enforceInterface(DESCRIPTOR);
                    String callId;
                    callId = data.readString();
                    this.onCallEnded(callId);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PSTNCallListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCallStarted(String callId, CallParams params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callId);
                    if ((params != null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the listener, so
                    // exceptions thrown there do not reach this caller.
                    mRemote.transact(Stub.TRANSACTION_onCallStarted, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled Parcel is returned even if writing or
                    // transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onCallEnded(String callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callId);
                    mRemote.transact(Stub.TRANSACTION_onCallEnded, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
