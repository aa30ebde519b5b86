package sg.bigo.drarimex.sdk.module.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder handle of the account settings module of the service.
 */
public interface IAccountSettings extends IInterface {
    abstract class Stub extends Binder implements IAccountSettings {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.account.IAccountSettings";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountSettings asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IAccountSettings) {
                return (IAccountSettings) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the descriptor query is answered. Every other code goes to Binder, which
            // returns false for a code it does not know.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only wraps the binder, since there is no call to forward.
         */
        private static class Proxy implements IAccountSettings {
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
