/*
 * Defines a binder callback that reports a follow or fan list result or an error code, and
 * supplies the marshaling for both sides of the process boundary. A caller wraps a received
 * IBinder with Stub.asInterface and calls the methods; Proxy writes the descriptor and arguments
 * into a Parcel and transacts code 1 for a result or 2 for an error, and the receiving
 * Stub.onTransact checks the descriptor, reads the arguments in the same order and calls its own
 * implementation. The descriptor string must be identical in every place it appears.
 */
package sg.bigo.drarimex.sdk.module.videocommunity.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;

/**
 * Asynchronous get follow/fan list callback interface
 */
public interface IGetRelatedUserInfoListener extends IInterface
{
    /**
     * Called when the follow/fan list has been received.
     *
     * @param list received user infos
     */
    public void onRelatedUserInfoReceived(int relateUid, int uid, int followed, List<FollowUserInfo> list, byte hasRet) throws RemoteException;

    /**
     * Called when getting the follow/fan list failed.
     *
     * @param resCode error code
     */
    public void onError(int resCode) throws RemoteException;

    /**
     * Local stub implementation
     */
    public static abstract class Stub extends Binder implements IGetRelatedUserInfoListener
    {
        /**
         * Sending-side wrapper used when the binder belongs to another process; every call is
         * marshaled and sent through mRemote.
         */
        private static class Proxy implements IGetRelatedUserInfoListener
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void onRelatedUserInfoReceived(int relateUid, int uid,
                                                  int followed, List<FollowUserInfo> list, byte hasRet)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener");
                    _data.writeInt(relateUid);
                    _data.writeInt(uid);
                    _data.writeInt(followed);
                    // Written as a typed list so onTransact can rebuild it with
                    // createTypedArrayList and FollowUserInfo.CREATOR; the byte flag follows the
                    // list, so both sides must keep that order.
                    _data.writeTypedList(list);
                    _data.writeByte(hasRet);
                    // Flags 0 makes the call wait for the reply, and readException rethrows any
                    // exception the receiving side wrote into it.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both Parcels come from a pool, so they are recycled in finally even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onError(int resCode)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener");
                    _data.writeInt(resCode);
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub()
        {
            // Registering this object under the descriptor lets queryLocalInterface return it
            // inside the same process, so asInterface can skip the Proxy.
            attachInterface(this, "sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener");
        }

        /**
         * Cast Binder into stub interface implementation, original object is stub object if local, otherwise is wrapped proxy stub interface
         */
        public static IGetRelatedUserInfoListener asInterface(IBinder iBinder)
        {
            // A null binder yields null; a binder from this process returns the Stub itself so
            // calls run directly, and any other binder is wrapped in a Proxy.
            IGetRelatedUserInfoListener userInfoListener = null;
            if (iBinder != null)
            {
                IInterface localInterface = iBinder.queryLocalInterface("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener");
                if (localInterface != null && localInterface instanceof IGetRelatedUserInfoListener)
                {
                    userInfoListener = (IGetRelatedUserInfoListener)localInterface;
                }
                else
                {
                    userInfoListener = new Proxy(iBinder);
                }
            }
            return userInfoListener;
        }

        /**
         * @see android.os.IInterface#asBinder()
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query without calling any callback.
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener");
                    return true;

                case 1: // Get follower/fan list
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener");
                    // Java evaluates arguments left to right, so the reads happen in the order
                    // Proxy wrote them: relateUid, uid, followed, list, then the byte.
                    onRelatedUserInfoReceived(data.readInt(),
                            data.readInt(), data.readInt(),
                            data.createTypedArrayList(FollowUserInfo.CREATOR),
                            data.readByte());
                    reply.writeNoException();
                    return true;

                case 2: // Error occurred when geting follow/fan list
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener");
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
