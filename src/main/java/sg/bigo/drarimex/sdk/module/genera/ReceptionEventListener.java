/*
 * Defines a Binder interface with one callback that carries two ints and a string. The stub
 * attaches itself under DESCRIPTOR and unpacks incoming transactions into onReceptionEvent.
 * asInterface returns that local object or a proxy. The proxy packs the three values and waits for
 * the reply.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceptionEventListener extends IInterface {

    /**
     * The parameter names differ between this declaration, the proxy and ReceptionEventCallback.
     * Only the position of each argument is carried across Binder.
     */
    public void onReceptionEvent(int appNo, int eventType, String eventMsg) throws RemoteException;
    abstract class ReceptionEventListenerStub extends Binder implements ReceptionEventListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.genera.IReceptionEventListener";
        public ReceptionEventListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null. It returns the local object when the binder was attached in this
         * process under DESCRIPTOR, and otherwise a proxy.
         */
        public static ReceptionEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ReceptionEventListener))) {
                return (ReceptionEventListener) iin;
            }
            return new ReceptionEventListenerProxy(obj);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads int, int, string in exactly the order the proxy writes them. Reordering
                // either side would scramble the event's values.
                case TRANSACTION_onReceptionEvent:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.onReceptionEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ReceptionEventListenerProxy implements ReceptionEventListener {
            private IBinder mRemote;
            ReceptionEventListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceptionEvent(int errorCode, int eventType, String eventMsg)
                    throws RemoteException {
                // Parcels are taken from the pool and recycled in finally. readException rethrows
                // any exception the receiving side reported.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeInt(eventType);
                    _data.writeString(eventMsg);
                    mRemote.transact(TRANSACTION_onReceptionEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * The only method uses FIRST_CALL_TRANSACTION, and both ends must agree on that code.
         */
        static final int TRANSACTION_onReceptionEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
