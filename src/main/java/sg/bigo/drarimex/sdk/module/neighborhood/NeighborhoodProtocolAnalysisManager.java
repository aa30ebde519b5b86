package sg.bigo.drarimex.sdk.module.neighborhood;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder handle of the neighbourhood module of the service.
 */
public interface NeighborhoodProtocolAnalysisManager extends IInterface {
    /**
     * Declares no calls. The stub answers only the descriptor query, and every other code goes to
     * Binder's default handling.
     */
    abstract class Stub extends Binder implements NeighborhoodProtocolAnalysisManager {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.neighborhood.NeighborhoodProtocolAnalysisManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder from the same process, with this descriptor, is
         * returned directly. Any other binder is wrapped in a Proxy, so calls cross the process.
         */
        public static NeighborhoodProtocolAnalysisManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof NeighborhoodProtocolAnalysisManager) {
                return (NeighborhoodProtocolAnalysisManager) iin;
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
                // Answers the descriptor query with DESCRIPTOR, so the caller can confirm the
                // interface before using it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only holds the remote binder, since there are no calls to forward.
         */
        private static class Proxy implements NeighborhoodProtocolAnalysisManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
