/*
 * Defines a Binder interface that carries a gift-fee outcome, either a result or an error, between
 * processes. Stub is the receiving side: onTransact checks the interface token, reads the
 * arguments in a fixed order and calls the matching abstract method, which a subclass implements.
 * Proxy is the sending side: each method writes the same token and arguments into a Parcel and
 * issues a transaction with the code that Stub switches on. asInterface returns the local Stub
 * when the binder lives in this process, or a new Proxy around it otherwise.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppShareGiftFeeListener extends IInterface {
    void onGiftFeeError(int errorCode, String channel) throws RemoteException;

    void onGiftFeeResult(int amount, String channel, byte type) throws RemoteException;

    abstract class Stub extends Binder implements AppShareGiftFeeListener {
        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface on this binder hand back
            // this object, so asInterface can skip the Proxy in-process.
            attachInterface(this, "sg.bigo.drarimex.sdk.dialback.IAppShareGiftFeeListener");
        }

        public static AppShareGiftFeeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.dialback.IAppShareGiftFeeListener");
            // A binder without a matching local interface is served through a Proxy that marshals
            // each call into a Parcel.
            if (iin == null || !(iin instanceof AppShareGiftFeeListener)) {
                return new Proxy(obj);
            }
            return (AppShareGiftFeeListener) iin;
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Codes 1 and 2 must match what Proxy passes to transact, and the reads must
                // follow its write order: int, string, then byte for a result.
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IAppShareGiftFeeListener");
                    onGiftFeeResult(data.readInt(), data.readString(), data.readByte());
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IAppShareGiftFeeListener");
                    onGiftFeeError(data.readInt(), data.readString());
                    return true;
                // Answers a descriptor query by writing the interface token into reply.
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.dialback.IAppShareGiftFeeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AppShareGiftFeeListener {
            private IBinder remote;

            Proxy(IBinder remote2) {
                this.remote = remote2;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener
            public void onGiftFeeResult(int result, String giftFee, byte isDaka) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IAppShareGiftFeeListener");
                    _data.writeInt(result);
                    _data.writeString(giftFee);
                    _data.writeByte(isDaka);
                    // Flag 1 is Binder's one-way flag, so transact returns without waiting and no
                    // reply parcel is passed.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override // sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener
            public void onGiftFeeError(int error, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IAppShareGiftFeeListener");
                    _data.writeInt(error);
                    _data.writeString(msg);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
