/*
 * Binder contract for a call processor that can run in another process: it reports the call state,
 * starts a call whose result comes back through a listener, hands out the IP and PSTN managers,
 * and toggles enabling. The service side extends Stub, whose onTransact reads each request from a
 * Parcel and calls the matching abstract method. The client side gets a CallProcessor from
 * Stub.asInterface, which wraps a remote binder in Proxy2 to write the same Parcel layout. Each
 * Proxy2 method and its onTransact case must write and read fields in the same order under the
 * same transaction code.
 */
package sg.bigo.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.ip.ICallManager;
import sg.bigo.sdk.call.pstn.PSTNCallManager;

/**
 * Binder interface of the call processor.
 */
public interface CallProcessor extends IInterface {
    /**
     * Return current call state.
     *
     * @return int
     */
    int getCallState() throws RemoteException;

    /**
     * Request a call, the result is delivered to the listener.
     *
     * @param params   call parameter
     * @param listener callback
     */
    void startCall(CallParams params, CallProcessorListener listener) throws RemoteException;

    /**
     * @return CallManager
     */
    ICallManager getIpCall() throws RemoteException;

    /**
     * @return PSTNCallManager
     */
    PSTNCallManager getStats() throws RemoteException;

    /**
     * Set Enabled
     *
     * @param enabled true to enable, false to disable.
     */
    void setEnabled(boolean enabled) throws RemoteException;

    /**
     * Service-side base class that turns incoming binder transactions into calls on the
     * CallProcessor methods a subclass implements.
     */
    abstract class Stub extends Binder implements CallProcessor {
        /**
         * Interface token that every proxy writes first and every transaction case checks, so both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.ICallProcessor";

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so a
            // caller in the same process calls the object directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an sg.bigo.sdk.call.ICallProcessor interface,
         * generating a proxy if needed.
         */
        public static CallProcessor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from this process returns the local object here, skipping Parcel
            // marshalling; a binder from another process returns null.
            IInterface iIn = binder.queryLocalInterface(DESCRIPTOR);
            if (iIn != null && iIn instanceof CallProcessor) {
                return (CallProcessor) iIn;
            }
            // Any other binder, usually one from another process, is wrapped so that each method
            // call becomes a transact on it.
            return new Proxy2(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor, without the token
                // check the other cases do.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getCallState: {
                    // Throws SecurityException when the caller's token differs from the
                    // descriptor, so the method is not run.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCallState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_startCall: {
                    data.enforceInterface(DESCRIPTOR);
                    CallParams _arg0;
                    // The proxy writes 1 before a present CallParams and 0 for null, so a 0 here
                    // yields a null argument.
                    if ((0 != data.readInt())) {
                        _arg0 = CallParams.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    CallProcessorListener _arg1;
                    // The listener arrives as a strong binder and becomes a local object or a
                    // proxy; a null binder gives a null listener.
                    _arg1 = CallProcessorListener.Stub.asInterface(data.readStrongBinder());
                    // Returns right after startCall, and the result is expected through the
                    // listener rather than the reply.
                    this.startCall(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIpCall: {
                    data.enforceInterface(DESCRIPTOR);
                    ICallManager _result = this.getIpCall();
                    reply.writeNoException();
                    // A null manager is sent as a null binder, which the proxy's asInterface turns
                    // back into null.
                    reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
                    return true;
                }
                case TRANSACTION_getStats: {
                    data.enforceInterface(DESCRIPTOR);
                    PSTNCallManager _result = this.getStats();
                    reply.writeNoException();
                    reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as int, with any nonzero value read as true.
                    _arg0 = (0 != data.readInt());
                    this.setEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above, including unknown ones, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements CallProcessor {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getCallState() throws RemoteException {
                // Both parcels come from the framework pool and go back to it in the finally
                // block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCallState, _data, _reply, 0);
                    // Re-throws on this side an exception the remote method wrote into the reply
                    // before any result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startCall(CallParams callParams, CallProcessorListener callListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the 1/0 presence flag that onTransact reads before
                    // CallParams.CREATOR, so a null argument reaches the service as null.
                    if ((callParams != null)) {
                        _data.writeInt(1);
                        callParams.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The listener goes out as its binder, so the service's callbacks reach the
                    // caller's listener object.
                    _data.writeStrongBinder((callListener != null ? callListener.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_startCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ICallManager getIpCall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICallManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIpCall, _data, _reply, 0);
                    _reply.readException();
                    // The returned binder is wrapped as an ICallManager, giving either the local
                    // object or another proxy.
                    _result = ICallManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public PSTNCallManager getStats() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PSTNCallManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStats, _data, _reply, 0);
                    _reply.readException();
                    _result = PSTNCallManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // True is written as 1 and false as 0, which onTransact reads back as a
                    // nonzero test.
                    _data.writeInt(((enable) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, and both sides must agree on them, so
         * renumbering or reordering changes which method a request reaches.
         */
        static final int TRANSACTION_getCallState = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startCall = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getIpCall = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getStats = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 4);
    }
}
