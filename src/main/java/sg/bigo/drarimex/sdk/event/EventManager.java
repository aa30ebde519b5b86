package sg.bigo.drarimex.sdk.event;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's event channel binder. The service hands it out with its other managers; the
 * screens call no method of it yet.
 */
public interface EventManager extends IInterface {

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements EventManager {
        /**
         * Checked as the interface token on every call, so it must match on both sides.
         */
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.event.EventManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static EventManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof EventManager) {
                return (EventManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the interface query is answered. Every other code goes to Binder.onTransact,
            // which returns false for a code it does not know.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements EventManager {
            /**
             * This proxy has no call to send. It only carries the remote binder for asBinder.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
