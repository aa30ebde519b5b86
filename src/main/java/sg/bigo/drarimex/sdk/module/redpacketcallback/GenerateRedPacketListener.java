/*
 * Carries the two outcomes of red packet generation across an Android Binder link: code 1 sends
 * one string to onRedPacketGenerated, and code 2 sends an int code plus a string to
 * onGenerateError. The receiving side extends Stub, which unpacks each transaction into a call on
 * itself. The sending side gets from asInterface either that local object or a Proxy2 that writes
 * the arguments into a Parcel. Both sides must agree on the descriptor, the codes and the order of
 * the fields.
 */
package sg.bigo.drarimex.sdk.module.redpacketcallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GenerateRedPacketListener extends IInterface {
    void onGenerateError(int returnCode, String errMsg) throws RemoteException;

    void onRedPacketGenerated(String errMsg) throws RemoteException;

    public static abstract class Stub extends Binder implements GenerateRedPacketListener {
        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface in the same
            // process finds it and asInterface can skip the proxy.
            attachInterface(this, "sg.bigo.drarimex.sdk.module.redpacket.IGenerateRedPacketListener");
        }

        public static GenerateRedPacketListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process returns the attached Stub, which is used directly; a
            // remote binder returns null and is wrapped in Proxy2.
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.redpacket.IGenerateRedPacketListener");
            if (iin == null || !(iin instanceof GenerateRedPacketListener)) {
                return new Proxy2(obj);
            }
            return (GenerateRedPacketListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Throws if the Parcel does not start with this descriptor, which Proxy2
                    // writes first in every call.
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IGenerateRedPacketListener");
                    onRedPacketGenerated(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IGenerateRedPacketListener");
                    // Java evaluates arguments left to right, so readInt runs before readString,
                    // matching the order in which Proxy2 writes returnCode and then errMsg.
                    onGenerateError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query by writing only the descriptor string, with no
                // exception header.
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.redpacket.IGenerateRedPacketListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements GenerateRedPacketListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onRedPacketGenerated(String errMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IGenerateRedPacketListener");
                    _data.writeString(errMsg);
                    // Flag 0 makes the call synchronous: it blocks until the receiving Stub's
                    // onTransact has returned.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so both Parcels go back to
                    // the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGenerateError(int returnCode, String errMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IGenerateRedPacketListener");
                    _data.writeInt(returnCode);
                    _data.writeString(errMsg);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
