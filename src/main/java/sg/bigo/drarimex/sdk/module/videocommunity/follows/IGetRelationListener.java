/*
 * Defines a binder callback that delivers a relation map or an error code, together with its
 * marshaling. Stub.asInterface turns an IBinder into either the local Stub or a Proxy; Proxy sends
 * code 1 with the map or code 2 with the error code, and Stub.onTransact checks the descriptor,
 * decodes the argument and calls the matching method of its subclass. Every use of the descriptor
 * string must match for that check to pass.
 */
package sg.bigo.drarimex.sdk.module.videocommunity.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Asynchronous get relation callback interface
 */
public interface IGetRelationListener extends IInterface
{
    /**
     * Called when the relations have been received.
     *
     * @param map received relations
     */
    public void onRelationsReceived(Map map) throws RemoteException;

    /**
     * Called when getting the relations failed.
     *
     * @param resCode error code
     */
    public void onError(int resCode) throws RemoteException;

    /**
     * Local stub implementation
     */
    public static abstract class Stub extends Binder implements IGetRelationListener
    {
        /**
         * Used when the binder lives in another process; it turns each call into a transaction on
         * mRemote.
         */
        private static class Proxy implements IGetRelationListener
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

            public void onRelationsReceived(Map map)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener");
                    // Every key and value must be a type that Parcel.writeValue supports, or
                    // writing fails with a RuntimeException.
                    _data.writeMap(map);
                    // Flags 0 makes the call wait for the reply; readException rethrows an
                    // exception the receiving side reported.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Pooled Parcels are returned in finally even if the transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onError(int resCode)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener");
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
            // Registering under the descriptor lets queryLocalInterface find this object in the
            // same process.
            attachInterface(this, "sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener");
        }

        /**
         * Cast binder object into stub interface implementation, original object is local stub object, otherwise wrap proxy stub
         */
        public static IGetRelationListener asInterface(IBinder iBinder)
        {
            // Null gives null, a local Stub is returned as is so no marshaling happens, and other
            // binders get a Proxy.
            IGetRelationListener relationListener = null;
            if (iBinder != null)
            {
                IInterface localInterface = iBinder.queryLocalInterface("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener");
                if (localInterface != null && localInterface instanceof IGetRelationListener)
                {
                    relationListener = (IGetRelationListener)localInterface;
                }
                else
                {
                    relationListener = new Proxy(iBinder);
                }
            }
            return relationListener;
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
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener");
                    return true;

                case 1: // Received follower result
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener");
                    // The map arrives as a HashMap whatever type the sender passed, and values
                    // that need a class loader are read with the loader of this concrete Stub
                    // subclass.
                    onRelationsReceived(data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;

                case 2: // Error when getting follow/fan
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener");
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
