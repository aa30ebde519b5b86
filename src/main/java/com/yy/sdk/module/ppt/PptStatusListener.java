package com.yy.sdk.module.ppt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface the service uses to report PPT status. Unlike PptManager, its calls are
 * synchronous, two-way transactions.
 */
public abstract interface PptStatusListener
  extends IInterface
{
  public abstract void onResult(int paramInt)
    throws RemoteException;

  public abstract void onStatus(long paramLong1, long paramLong2, int paramInt1, int paramInt2, int paramInt3)
    throws RemoteException;

  public static abstract class PptStatusListenerStub extends Binder
    implements PptStatusListener
  {
    public PptStatusListenerStub()
    {
      // This descriptor differs from the interface's Java name. Proxy, stub and remote peer must
      // all use this exact string.
      attachInterface(this, "com.yy.sdk.module.ppt.IGetPptStatusListener");
    }

    /**
     * Returns null for a null binder, the local object in the same process, or a proxy otherwise.
     */
    public static PptStatusListener asInterface(IBinder paramIBinder)
    {
      PptStatusListener localPptStatusListener;
      if (paramIBinder == null)
      {
        localPptStatusListener = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.module.ppt.IGetPptStatusListener");
        if ((localIInterface != null) && ((localIInterface instanceof PptStatusListener)))
          localPptStatusListener = (PptStatusListener)localIInterface;
        else
          localPptStatusListener = new PptStatusListenerProxy(paramIBinder);
      }
      return localPptStatusListener;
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
        paramParcel2.writeString("com.yy.sdk.module.ppt.IGetPptStatusListener");
        break;
      case 1:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IGetPptStatusListener");
        // Five fields are read in the fixed order long, long, int, int, int, matching onStatus in
        // the proxy.
        onStatus(paramParcel1.readLong(), paramParcel1.readLong(), paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt());
        // A reply is written because the proxy waits for it and reads it with readException.
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IGetPptStatusListener");
        onResult(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      }
      return bool;
    }

    private static class PptStatusListenerProxy
      implements PptStatusListener
    {
      private IBinder remote;

      PptStatusListenerProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void onResult(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.yy.sdk.module.ppt.IGetPptStatusListener");
          localParcel1.writeInt(paramInt);
          // Flag 0 makes this a blocking call. The caller waits until the listener's onResult
          // returns, and an exception raised there is rethrown by readException.
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          // The reply parcel is recycled before the request parcel. Both are always returned to
          // the pool, even on failure.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void onStatus(long paramLong1, long paramLong2, int paramInt1, int paramInt2, int paramInt3)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.yy.sdk.module.ppt.IGetPptStatusListener");
          localParcel1.writeLong(paramLong1);
          localParcel1.writeLong(paramLong2);
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          localParcel1.writeInt(paramInt3);
          // Code 1 is onStatus and code 2 is onResult. These must match the cases in onTransact.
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

  /** The receiving side under the name the outlets use. */
  abstract class Stub extends PptStatusListenerStub {
  }
}
