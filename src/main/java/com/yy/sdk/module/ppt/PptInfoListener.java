/*
 * Binder interface for a two-method callback: onInfo carries one result record and onFinish an
 * error code. The nested stub turns incoming transactions into calls on a local implementation.
 * Its asInterface gives callers either that local object or a proxy that packs each call into a
 * Parcel and sends it through the remote binder. Proxy and stub must agree on the descriptor
 * string, on the transaction codes (1 for onInfo, 2 for onFinish) and on the order in which
 * arguments are written and read.
 */
package com.yy.sdk.module.ppt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface PptInfoListener
  extends IInterface
{
  public abstract void onFinish(int error)
    throws RemoteException;

  public abstract void onInfo(int creatUid, long roomId, long pptId, long createTime, String theme)
    throws RemoteException;

  public static abstract class PptInfoListenerStub extends Binder
    implements PptInfoListener
  {
    public PptInfoListenerStub()
    {
      // Registering under the descriptor lets queryLocalInterface in the same process return this
      // object instead of a proxy.
      attachInterface(this, "com.yy.sdk.module.ppt.IGetPptInfoListener");
    }

    public static PptInfoListener asInterface(IBinder obj)
    {
      PptInfoListener listener;
      // A null binder yields a null listener, not a proxy.
      if (obj == null)
      {
        listener = null;
      }
      else
      {
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.ppt.IGetPptInfoListener");
        // A binder from the same process gives back the object itself, so calls skip parcelling;
        // any other binder is wrapped in a proxy.
        if ((iin != null) && ((iin instanceof PptInfoListener)))
          listener = (PptInfoListener)iin;
        else
          listener = new PptInfoListenerProxy(obj);
      }
      return listener;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int transactionCode, Parcel dataParcel, Parcel replyParcel, int flags)
      throws RemoteException
    {
      boolean bool = true;
      switch (transactionCode)
      {
      default:
        bool = super.onTransact(transactionCode, dataParcel, replyParcel, flags);
        break;
      // Answers this code by writing the descriptor into the reply.
      case 1598968902:
        replyParcel.writeString("com.yy.sdk.module.ppt.IGetPptInfoListener");
        break;
      case 1:
        dataParcel.enforceInterface("com.yy.sdk.module.ppt.IGetPptInfoListener");
        // Reads in exactly the order the proxy writes: an int, three longs, then the string.
        onInfo(dataParcel.readInt(), dataParcel.readLong(), dataParcel.readLong(), dataParcel.readLong(), dataParcel.readString());
        replyParcel.writeNoException();
        break;
      case 2:
        dataParcel.enforceInterface("com.yy.sdk.module.ppt.IGetPptInfoListener");
        onFinish(dataParcel.readInt());
        replyParcel.writeNoException();
        break;
      }
      return bool;
    }

    private static class PptInfoListenerProxy
      implements PptInfoListener
    {
      private IBinder remote;

      PptInfoListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void onFinish(int error)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IGetPptInfoListener");
          _data.writeInt(error);
          // Flags 0 makes the call wait for the stub, and readException then rethrows any
          // exception the stub wrote into the reply.
          this.remote.transact(2, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onInfo(int creatUid, long roomId, long pptId, long createTime, String theme)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IGetPptInfoListener");
          _data.writeInt(creatUid);
          _data.writeLong(roomId);
          _data.writeLong(pptId);
          _data.writeLong(createTime);
          _data.writeString(theme);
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
}
