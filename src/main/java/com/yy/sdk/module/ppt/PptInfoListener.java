package com.yy.sdk.module.ppt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface for PPT info. It has one data callback, onInfo, and one terminal callback,
 * onFinish. Both are blocking, two-way calls.
 */
public abstract interface PptInfoListener
  extends IInterface
{
  public abstract void onFinish(int paramInt)
    throws RemoteException;

  public abstract void onInfo(int paramInt1, long paramLong1, long paramLong2, long paramLong3, String paramString)
    throws RemoteException;

  public static abstract class PptInfoListenerStub extends Binder
    implements PptInfoListener
  {
    public PptInfoListenerStub()
    {
      // This descriptor must match the one the proxy writes and the one onTransact enforces.
      attachInterface(this, "com.yy.sdk.module.ppt.IGetPptInfoListener");
    }

    /**
     * Returns null for a null binder, the local object in the same process, or a proxy otherwise.
     */
    public static PptInfoListener asInterface(IBinder paramIBinder)
    {
      PptInfoListener localPptInfoListener;
      if (paramIBinder == null)
      {
        localPptInfoListener = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.module.ppt.IGetPptInfoListener");
        if ((localIInterface != null) && ((localIInterface instanceof PptInfoListener)))
          localPptInfoListener = (PptInfoListener)localIInterface;
        else
          localPptInfoListener = new PptInfoListenerProxy(paramIBinder);
      }
      return localPptInfoListener;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean bool = true;
      switch (paramInt1)
      {
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      case 1598968902:
        paramParcel2.writeString("com.yy.sdk.module.ppt.IGetPptInfoListener");
        break;
      case 1:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IGetPptInfoListener");
        // Fields are read in the order int, long, long, long, string, matching onInfo in the
        // proxy. The string may arrive as null.
        onInfo(paramParcel1.readInt(), paramParcel1.readLong(), paramParcel1.readLong(), paramParcel1.readLong(), paramParcel1.readString());
        // A reply is written because the proxy blocks on it and reads it with readException.
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IGetPptInfoListener");
        onFinish(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      }
      return bool;
    }

    private static class PptInfoListenerProxy
      implements PptInfoListener
    {
      private IBinder remote;

      PptInfoListenerProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void onFinish(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.yy.sdk.module.ppt.IGetPptInfoListener");
          localParcel1.writeInt(paramInt);
          // Flag 0 makes the caller wait for onFinish to complete on the listener's side.
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void onInfo(int paramInt, long paramLong1, long paramLong2, long paramLong3, String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.yy.sdk.module.ppt.IGetPptInfoListener");
          localParcel1.writeInt(paramInt);
          localParcel1.writeLong(paramLong1);
          localParcel1.writeLong(paramLong2);
          localParcel1.writeLong(paramLong3);
          localParcel1.writeString(paramString);
          // Code 1 is onInfo and code 2 is onFinish. These must match the cases in onTransact.
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
