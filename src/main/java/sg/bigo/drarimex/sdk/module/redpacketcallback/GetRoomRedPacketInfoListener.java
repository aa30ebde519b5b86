/*
 * Delivers red packet notifications for a room over Binder: code 1 passes a list of
 * RedPacketNotification entries, and code 2 passes an int result code with a room id string. The
 * receiving side extends Stub, whose onTransact checks the descriptor token and turns each
 * transaction into a method call. The sending side uses asInterface, which returns the local Stub
 * within the same process or wraps a remote binder in Proxy2. Proxy2 calls are synchronous and
 * recycle their Parcels whether or not the call succeeds.
 */
package sg.bigo.drarimex.sdk.module.redpacketcallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;

public interface GetRoomRedPacketInfoListener extends IInterface {
    void onRedPacketNotified(List<RedPacketNotification> list) throws RemoteException;

    void onRoomInfoResult(int resCode, String roomId) throws RemoteException;

    public static abstract class Stub extends Binder implements GetRoomRedPacketInfoListener {
        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.redpacket.IGetRoomRedPacketInfoListener");
        }

        public static GetRoomRedPacketInfoListener asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.redpacket.IGetRoomRedPacketInfoListener");
            if (iin == null || !(iin instanceof GetRoomRedPacketInfoListener)) {
                return new Proxy2(obj);
            }
            return (GetRoomRedPacketInfoListener) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IGetRoomRedPacketInfoListener");
                    // Each element is rebuilt through RedPacketNotification.CREATOR; a list sent
                    // as null arrives as null rather than as an empty list.
                    onRedPacketNotified(data.createTypedArrayList(RedPacketNotification.CREATOR));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IGetRoomRedPacketInfoListener");
                    // resCode is read before roomId because Proxy2 writes them in that order.
                    onRoomInfoResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // Replies to a descriptor query with just the descriptor string and returns true
                // without calling either method.
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.redpacket.IGetRoomRedPacketInfoListener");
                    return true;
                default:
                    // Any other code goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy2 implements GetRoomRedPacketInfoListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onRedPacketNotified(List<RedPacketNotification> notificationList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IGetRoomRedPacketInfoListener");
                    // Writes the element count followed by each notification's parcel form, which
                    // the receiver reverses with createTypedArrayList.
                    _data.writeTypedList(notificationList);
                    this.mRemote.transact(1, _data, _reply, 0);
                    // transact has blocked until the receiving side returned; this turns any
                    // failure it recorded into an exception here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRoomInfoResult(int resCode, String roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IGetRoomRedPacketInfoListener");
                    _data.writeInt(resCode);
                    _data.writeString(roomId);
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
