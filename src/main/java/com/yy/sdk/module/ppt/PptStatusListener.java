/*
 * Binder interface for status callbacks: onStatus reports room and control ids with three int
 * values, and onResult reports a single int. Its stub sends incoming transactions 1 and 2 to these
 * methods. Its asInterface gives callers either a local object or a proxy that parcels each call.
 * Unlike PptManager's calls, both proxy methods pass flags 0 and read a reply, so each call blocks
 * until the receiver has handled it.
 */
package com.yy.sdk.module.ppt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface PptStatusListener
  extends IInterface
{
  public abstract void onResult(int result)
    throws RemoteException;

  public abstract void onStatus(long roomId, long ctrlId, int userCount, int state, int page)
    throws RemoteException;

  public static abstract class PptStatusListenerStub extends Binder
    implements PptStatusListener
  {
    public PptStatusListenerStub()
    {
      // Binding under this descriptor lets lookups in the same process return this object without
      // a proxy.
      attachInterface(this, "com.yy.sdk.module.ppt.IGetPptStatusListener");
    }

    public static PptStatusListener asInterface(IBinder obj)
    {
      PptStatusListener listener;
      if (obj == null)
      {
        // A null binder gives a null listener.
        listener = null;
      }
      else
      {
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.ppt.IGetPptStatusListener");
        // Falls back to a proxy when the binder lives in another process or holds a different
        // interface.
        if ((iin != null) && ((iin instanceof PptStatusListener)))
          listener = (PptStatusListener)iin;
        else
          listener = new PptStatusListenerProxy(obj);
      }
      return listener;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int transactionCode, Parcel data, Parcel replyParcel, int flags)
      throws RemoteException
    {
      boolean bool = true;
      switch (transactionCode)
      {
      default:
        bool = super.onTransact(transactionCode, data, replyParcel, flags);
        break;
      // Writes the descriptor into the reply for callers asking which interface this binder
      // serves.
      case 1598968902:
        replyParcel.writeString("com.yy.sdk.module.ppt.IGetPptStatusListener");
        break;
      case 1:
        data.enforceInterface("com.yy.sdk.module.ppt.IGetPptStatusListener");
        // Reads two longs and then three ints, mirroring the order in which the proxy's onStatus
        // writes them.
        onStatus(data.readLong(), data.readLong(), data.readInt(), data.readInt(), data.readInt());
        replyParcel.writeNoException();
        break;
      case 2:
        data.enforceInterface("com.yy.sdk.module.ppt.IGetPptStatusListener");
        onResult(data.readInt());
        // An empty exception header tells the proxy's readException that the call succeeded.
        replyParcel.writeNoException();
        break;
      }
      return bool;
    }

    /**
     * Caller-side implementation, used when the listener lives in another process.
     */
    private static class PptStatusListenerProxy
      implements PptStatusListener
    {
      private IBinder remote;

      PptStatusListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void onResult(int result)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IGetPptStatusListener");
          _data.writeInt(result);
          // Flags 0 makes transact block until the receiver returns, and readException then raises
          // any error it reported.
          this.remote.transact(2, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          // Both parcels go back to the pool in finally, whether or not transact threw.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onStatus(long roomId, long ctrlId, int userCount, int state, int page)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IGetPptStatusListener");
          _data.writeLong(roomId);
          _data.writeLong(ctrlId);
          _data.writeInt(userCount);
          _data.writeInt(state);
          _data.writeInt(page);
          // Code 1 must match the stub's onStatus case.
          this.remote.transact(1, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /** The receiving side under the name the outlets use. */
  abstract class Stub extends PptStatusListenerStub {
  }
}
