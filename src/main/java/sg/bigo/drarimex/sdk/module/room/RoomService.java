package sg.bigo.drarimex.sdk.module.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder handle of the room replies as the client interface names it.
 */
public interface RoomService extends IInterface {
    abstract class Stub extends Binder implements RoomService {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.room.RoomService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder from this process registered under DESCRIPTOR comes back as
         * the object itself. Any other binder is wrapped in a Proxy that only hands that binder
         * back.
         */
        public static RoomService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof RoomService) {
                return (RoomService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the descriptor query is answered, since the interface declares no calls. Other
            // codes go to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements RoomService {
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
