/*
 * Binder interface that passes a key with either an int or a string value between processes. Stub
 * is the receiving side: onTransact checks the interface token and unpacks the arguments into the
 * two methods. asInterface gives callers either the local object or a proxy that packs the same
 * fields into a Parcel and calls transact. Both sides must write and read the token, the key and
 * the value in the same order.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TransparentTransmitListener extends IInterface {
    public abstract void onTransmitInt(int key, int value) throws RemoteException;

    public abstract void onTransmitString(int key, String value) throws RemoteException;

    /**
     * Subclasses implement the two methods; the constructor registers this object under the
     * descriptor string so queryLocalInterface can find it within the same process.
     */
    public abstract class Stub extends Binder implements TransparentTransmitListener {
        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.msg.ITransparentTransmitListener");
        }

        public static TransparentTransmitListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local match means the caller and the implementation share a process, so calls go
            // straight to the object without a Parcel.
            IInterface localInterface = binder.queryLocalInterface("sg.bigo.drarimex.sdk.module.msg.ITransparentTransmitListener");
            if ((localInterface != null) && ((localInterface instanceof TransparentTransmitListener))) {
                return (TransparentTransmitListener) localInterface;
            }
            return new TransparentTransmitListenerProxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Replies with the descriptor string, which lets a caller ask which interface this
                // binder implements.
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.msg.ITransparentTransmitListener");
                    return true;
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.ITransparentTransmitListener");
                    onTransmitInt(data.readInt(), data.readInt());
                    return true;
                // Code 2 has no body inside the switch and drops out of it into the string
                // handling below.
                case 2:
            }
            // Reads the key and then the string, in the order that the proxy's onTransmitString
            // writes them.
            data.enforceInterface("sg.bigo.drarimex.sdk.module.msg.ITransparentTransmitListener");
            onTransmitString(data.readInt(), data.readString());
            return true;
        }

        private static class TransparentTransmitListenerProxy  implements TransparentTransmitListener {
            private IBinder remote;

            TransparentTransmitListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onTransmitInt(int key, int value)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.ITransparentTransmitListener");
                    data.writeInt(key);
                    data.writeInt(value);
                    // No reply parcel is passed, so nothing comes back from the remote side; the
                    // request parcel is recycled in finally even if transact throws.
                    this.remote.transact(1, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }

            public void onTransmitString(int key, String value)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.msg.ITransparentTransmitListener");
                    data.writeInt(key);
                    data.writeString(value);
                    // Transaction code 2 pairs with the string branch of onTransact.
                    this.remote.transact(2, data, null, 1);
                    return;
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
