/*
 * Carries the outcome of a red packet info lookup over Binder. Code 1 delivers a full result with
 * an amount, counts, names and a list of UserRedPacketInfo entries, and code 2 delivers an int
 * code with a string. Stub unpacks each transaction into a call on the receiving implementation.
 * asInterface hands out either that local object or Proxy2, which packs the same arguments in the
 * same order. The eight result fields are matched purely by position, so their sequence in Proxy2
 * and in onTransact must stay identical.
 */
package sg.bigo.drarimex.sdk.module.redpacketcallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.redpacket.UserRedPacketInfo;

public interface GetRedPacketInfoListener extends IInterface {
    void onRedPacketInfoError(int returnCode, String packetId) throws RemoteException;

    void onRedPacketInfoResult(int returnCode, double amount, String pictureUrl, int receiveCount, String senderName, int remainCount, int redPacketType, List<UserRedPacketInfo> list) throws RemoteException;

    public static abstract class Stub extends Binder implements GetRedPacketInfoListener {
        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.redpacket.IGetRedPacketInfoListener");
        }

        public static GetRedPacketInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder yields the Stub itself; any other binder, or a local object of
            // another type, is wrapped in Proxy2.
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.redpacket.IGetRedPacketInfoListener");
            if (iin == null || !(iin instanceof GetRedPacketInfoListener)) {
                return new Proxy2(obj);
            }
            return (GetRedPacketInfoListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IGetRedPacketInfoListener");
                    // Reads in argument order, which Java evaluates left to right: int, double,
                    // String, int, String, int, int, then the typed list. createTypedArrayList
                    // rebuilds each element with UserRedPacketInfo.CREATOR and returns null if the
                    // sender wrote a null list.
                    onRedPacketInfoResult(data.readInt(), data.readDouble(), data.readString(), data.readInt(), data.readString(), data.readInt(), data.readInt(), data.createTypedArrayList(UserRedPacketInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IGetRedPacketInfoListener");
                    onRedPacketInfoError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Replies to a descriptor query with just the descriptor string and calls neither
                // method.
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.redpacket.IGetRedPacketInfoListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements GetRedPacketInfoListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onRedPacketInfoResult(int returnCode, double amount, String pictureUrl, int infoCount, String senderName, int redPacketNumber, int redPacketId, List<UserRedPacketInfo> infoList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IGetRedPacketInfoListener");
                    _data.writeInt(returnCode);
                    _data.writeDouble(amount);
                    _data.writeString(pictureUrl);
                    _data.writeInt(infoCount);
                    _data.writeString(senderName);
                    _data.writeInt(redPacketNumber);
                    _data.writeInt(redPacketId);
                    // writeTypedList writes the element count followed by each element's parcel
                    // form; a null list is written as -1, so the receiver gets null.
                    _data.writeTypedList(infoList);
                    // Blocks until the receiver's onTransact returns; readException then rethrows
                    // anything it reported.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally, so the Parcels are released even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRedPacketInfoError(int returnCode, String errMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IGetRedPacketInfoListener");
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
