/*
 * Binder callback through which a call processor reports whether a request failed, together with
 * the resulting CallParams. The receiving side extends Stub, whose onTransact reads the error flag
 * and then the optional params before calling onCallState. The sending side gets a Proxy2 from
 * Stub.asInterface and writes the same fields in the same order.
 */
package sg.bigo.sdk.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;

/**
 * Binder callback that receives call processor results.
 */
public interface CallProcessorListener extends IInterface {
    /**
     * Carries a failure flag and the call parameters; result may be null.
     */
    void onCallState(boolean error, CallParams result) throws RemoteException;

    /**
     * Receiving-side base class that unpacks onCallState transactions and calls the subclass's
     * implementation.
     */
    abstract class Stub extends Binder implements CallProcessorListener {
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.ICallProcessorListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an sg.bigo.sdk.call.ICallProcessorListener interface,
         * generating a proxy if needed.
         */
        public static CallProcessorListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iIn = binder.queryLocalInterface(DESCRIPTOR);
            if (iIn != null && iIn instanceof CallProcessorListener) {
                return (CallProcessorListener) iIn;
            }
            // A binder from another process is wrapped so that onCallState calls become
            // transactions on it.
            return new Proxy2(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCallState: {
                    data.enforceInterface(DESCRIPTOR);

                    // The error flag is read before the CallParams presence flag, matching the
                    // order the proxy writes them.
                    boolean error = (0 != data.readInt());
                    CallParams result;
                    // A 0 flag means the sender passed null, so no CallParams bytes follow.
                    if ((0 != data.readInt())) {
                        result = CallParams.CREATOR.createFromParcel(data);
                    } else {
                        result = null;
                    }
                    this.onCallState(error, result);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements CallProcessorListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCallState(boolean error, CallParams result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written first because onTransact reads the error flag before the params.
                    _data.writeInt(((error) ? (1) : (0)));
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call, so the caller blocks until the receiver's
                    // onCallState returns or throws.
                    mRemote.transact(Stub.TRANSACTION_onCallState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The only method code of this interface, so the receiver must use the same value.
         */
        static final int TRANSACTION_onCallState = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
