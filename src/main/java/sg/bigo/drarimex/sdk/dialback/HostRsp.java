/*
 * Defines a one-method Binder callback that sends a result code, an app id string, an integer id
 * and a list to another process. Stub.asInterface yields the local Stub or a Proxy2.
 * Proxy2.onHostResponse marshals the four values under transaction code 1, and Stub.onTransact
 * unpacks them in the same order before calling the implementation.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface HostRsp extends IInterface {
    /**
     * Two-way call: the sender blocks until the receiver's implementation returns or throws, and
     * readException rethrows any reported failure on the sender's side.
     */
    void onHostResponse(int resCode, String appId, int callbackId, List result) throws RemoteException;

    public static abstract class Stub extends Binder implements HostRsp {
        private static class Proxy2 implements HostRsp {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onHostResponse(int resCode, String appId, int callbackId, List result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IHostRsp");
                    // The order resCode, appId, callbackId, result must match the reads in case 1
                    // of onTransact, or the values shift into the wrong parameters.
                    _data.writeInt(resCode);
                    _data.writeString(appId);
                    _data.writeInt(callbackId);
                    // writeList accepts null, which the stub reads back as null; elements must be
                    // types Parcel.writeValue can write.
                    _data.writeList(result);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.dialback.IHostRsp");
        }

        /**
         * Returns null for a null binder, the local Stub when it is in the same process, and
         * otherwise a Proxy2 around the binder.
         */
        public static HostRsp asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.dialback.IHostRsp");
            if (iin == null || !(iin instanceof HostRsp)) {
                return new Proxy2(obj);
            }
            return (HostRsp) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IHostRsp");
                    // The list is rebuilt with this class's loader, so Parcelable elements must be
                    // loadable by it; the four reads follow the proxy's write order.
                    onHostResponse(data.readInt(), data.readString(), data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString("sg.bigo.drarimex.sdk.dialback.IHostRsp");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
