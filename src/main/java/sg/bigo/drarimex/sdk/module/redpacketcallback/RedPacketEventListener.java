/*
 * Reports red packet activity over Binder through three callbacks: onRedPacketEvent on code 1,
 * onRedPacketDetail on code 2 and onRedPacketStatus on code 3. The receiving side extends Stub,
 * whose onTransact verifies the descriptor token and reads each argument back in order. The
 * sending side gets a Proxy2 from asInterface when the binder is in another process, and the Stub
 * itself when it is local. The three methods place their int, long and String fields in different
 * orders, so each code's read sequence must match the write sequence of the matching Proxy2 method
 * exactly.
 */
package sg.bigo.drarimex.sdk.module.redpacketcallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RedPacketEventListener extends IInterface {
    void onRedPacketDetail(int type, long id, int operateCode, int maxCntInRoom, String msgIm, String content) throws RemoteException;
    void onRedPacketEvent(int type, int operateCode, long id, String msgIm, int loginUid, int roomId) throws RemoteException;
    void onRedPacketStatus(int type, long id, String msgIm, int loginUid, int getType, int status) throws RemoteException;

    public static abstract class Stub extends Binder implements RedPacketEventListener {
        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
        }

        public static RedPacketEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local object is used directly only if it is a RedPacketEventListener; anything
            // else, including a local object of another type, is wrapped in Proxy2.
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
            if (iin == null || !(iin instanceof RedPacketEventListener)) {
                return new Proxy2(obj);
            }
            return (RedPacketEventListener) iin;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
                    // Reads int type, int operateCode, long id, String msgIm, int loginUid, then
                    // int roomId; here the long comes third, but it comes second in codes 2 and 3.
                    onRedPacketEvent(data.readInt(), data.readInt(), data.readLong(), data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
                    // Code 2 reads the long second, then two ints and two strings, matching
                    // onRedPacketDetail in Proxy2.
                    onRedPacketDetail(data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
                    // Code 3 reads an int, a long, a String and three ints; the last two fill
                    // getType and status, which Proxy2 names operateCode and redPacketCount.
                    onRedPacketStatus(data.readInt(), data.readLong(), data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Replies to a descriptor query with only the descriptor string and invokes no
                // callback.
                case 1598968902:
                    reply.writeString("sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy2 implements RedPacketEventListener {
            /**
             * Binder of the receiving process; every call transacts on it, and asBinder returns
             * it.
             */
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onRedPacketDetail(int type, long id, int operateCode, int maxCntInRoom, String msgIm, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
                    _data.writeInt(type);
                    _data.writeLong(id);
                    _data.writeInt(operateCode);
                    _data.writeInt(maxCntInRoom);
                    _data.writeString(msgIm);
                    _data.writeString(content);
                    // Detail uses code 2 although it is declared first; the number, not the
                    // declaration order, selects the case in onTransact.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRedPacketEvent(int type, int operateCode, long id, String msgIm, int loginUid, int roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
                    _data.writeInt(type);
                    _data.writeInt(operateCode);
                    _data.writeLong(id);
                    _data.writeString(msgIm);
                    _data.writeInt(loginUid);
                    _data.writeInt(roomId);
                    // Blocking call; readException then rethrows any exception the receiving side
                    // wrote into the reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRedPacketStatus(int type, long id, String msgIm, int loginUid, int operateCode, int redPacketCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.redpacket.IRedPacketEventListener");
                    _data.writeInt(type);
                    _data.writeLong(id);
                    _data.writeString(msgIm);
                    _data.writeInt(loginUid);
                    _data.writeInt(operateCode);
                    _data.writeInt(redPacketCount);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally, so both Parcels go back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
