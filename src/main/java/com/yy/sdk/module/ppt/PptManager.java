package com.yy.sdk.module.ppt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.yy.sdk.service.CtrlResultCallback;
import com.yy.sdk.service.ServiceCallback3;

/**
 * Binder interface for managing PPT sessions across processes. Every call is sent one-way, so the
 * caller never waits and no result or remote exception returns through the call itself; results
 * come back only through the callback or listener that is passed in.
 */
public abstract interface PptManager
  extends IInterface
{
  public abstract void deletePpt(long paramLong1, long paramLong2)
    throws RemoteException;

  public abstract void fetchPage(long paramLong, int paramInt, ServiceCallback3 paramServiceCallback3)
    throws RemoteException;

  public abstract void fetchSlides(long paramLong, int paramInt1, int paramInt2, ServiceCallback3 paramServiceCallback3)
    throws RemoteException;

  public abstract void queryStatus(long paramLong1, long paramLong2, ServiceCallback3 paramServiceCallback3)
    throws RemoteException;

  public abstract void registerInfoListener(long paramLong, PptInfoListener paramPptInfoListener)
    throws RemoteException;

  public abstract void registerStatusListener(long paramLong, PptStatusListener paramPptStatusListener)
    throws RemoteException;

  public abstract void release(long paramLong)
    throws RemoteException;

  public abstract void saveNote(long paramLong1, long paramLong2, String paramString, ServiceCallback3 paramServiceCallback3)
    throws RemoteException;

  public abstract void setDataListener(long paramLong, PptNotifyListener paramPptNotifyListener)
    throws RemoteException;

  public abstract void setItemListener(long paramLong, StorePptListListener paramStorePptListListener)
    throws RemoteException;

  public abstract void start(long paramLong)
    throws RemoteException;

  public abstract void uploadPpt(long paramLong1, long paramLong2, String paramString, CtrlResultCallback paramCtrlResultCallback)
    throws RemoteException;

  /**
   * Service-side base. A subclass implements the methods and is returned from a bound service;
   * clients reach it through asInterface.
   */
  public static abstract class PptManagerStub extends Binder
    implements PptManager
  {
    public PptManagerStub()
    {
      // The descriptor string must match the one the proxy writes and the one onTransact enforces.
      // If any of them changes without the others, every incoming call is rejected.
      attachInterface(this, "com.yy.sdk.module.ppt.IPptMgr");
    }

    /**
     * Returns null for a null binder. In the same process it returns the local object, so calls
     * are direct and synchronous. Otherwise it wraps the binder in a proxy, and calls become
     * one-way transactions.
     */
    public static PptManager asInterface(IBinder paramIBinder)
    {
      PptManager localPptManager;
      if (paramIBinder == null)
      {
        localPptManager = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.module.ppt.IPptMgr");
        if ((localIInterface != null) && ((localIInterface instanceof PptManager)))
          localPptManager = (PptManager)localIInterface;
        else
          localPptManager = new PptManagerProxy(paramIBinder);
      }
      return localPptManager;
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
      // The transaction codes are part of the wire contract with the proxy below. Renumbering a
      // case on one side only sends arguments to the wrong method.
      switch (paramInt1)
      {
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      // This is the standard interface-descriptor query code used by Binder, answered with the
      // descriptor string.
      case 1598968902:
        paramParcel2.writeString("com.yy.sdk.module.ppt.IPptMgr");
        break;
      case 1:
        // This rejects parcels written for another interface before any arguments are read.
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        // Arguments are read in exactly the order the proxy writes them: long, long, string,
        // binder. Reordering either side misreads every field after the change.
        uploadPpt(paramParcel1.readLong(), paramParcel1.readLong(), paramParcel1.readString(), CtrlResultCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
        break;
      case 2:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        // A null callback binder comes through as a null callback, so the implementation must
        // accept null here.
        fetchSlides(paramParcel1.readLong(), paramParcel1.readInt(), paramParcel1.readInt(), ServiceCallback3.GiftInfoListenerStub.asInterface(paramParcel1.readStrongBinder()));
        break;
      case 3:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        fetchPage(paramParcel1.readLong(), paramParcel1.readInt(), ServiceCallback3.GiftInfoListenerStub.asInterface(paramParcel1.readStrongBinder()));
        break;
      case 4:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        registerInfoListener(paramParcel1.readLong(), PptInfoListener.PptInfoListenerStub.asInterface(paramParcel1.readStrongBinder()));
        break;
      case 5:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        start(paramParcel1.readLong());
        break;
      case 6:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        release(paramParcel1.readLong());
        break;
      case 7:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        deletePpt(paramParcel1.readLong(), paramParcel1.readLong());
        break;
      case 8:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        saveNote(paramParcel1.readLong(), paramParcel1.readLong(), paramParcel1.readString(), ServiceCallback3.GiftInfoListenerStub.asInterface(paramParcel1.readStrongBinder()));
        break;
      case 9:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        queryStatus(paramParcel1.readLong(), paramParcel1.readLong(), ServiceCallback3.GiftInfoListenerStub.asInterface(paramParcel1.readStrongBinder()));
        break;
      case 10:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        setItemListener(paramParcel1.readLong(), StorePptListListener.StorePptListListenerStub.asInterface(paramParcel1.readStrongBinder()));
        break;
      case 11:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        registerStatusListener(paramParcel1.readLong(), PptStatusListener.PptStatusListenerStub.asInterface(paramParcel1.readStrongBinder()));
        break;
      case 12:
        paramParcel1.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        setDataListener(paramParcel1.readLong(), PptNotifyListener.PptNotifyListenerStub.asInterface(paramParcel1.readStrongBinder()));
        break;
      }
      return bool;
    }

    /**
     * Client-side proxy. Each method writes its arguments in a fixed order and sends them under
     * the matching transaction code.
     */
    private static class PptManagerProxy
      implements PptManager
    {
      private IBinder remote;

      PptManagerProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void deletePpt(long paramLong1, long paramLong2)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong1);
          localParcel.writeLong(paramLong2);
          // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and the call returns without
          // waiting for the service.
          this.remote.transact(7, localParcel, null, 1);
        }
        finally
        {
          // The parcel is recycled even if transact throws, so the pooled parcel is always
          // returned.
          localParcel.recycle();
        }
      }

      @Override
      public void fetchPage(long paramLong, int paramInt, ServiceCallback3 paramServiceCallback3)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong);
          localParcel.writeInt(paramInt);
          // A null callback is written as a null binder, and the stub reads it back as null.
          localParcel.writeStrongBinder(paramServiceCallback3 != null ? paramServiceCallback3.asBinder() : null);
          // Code 3 must match the fetchPage case in onTransact. The slides request uses code 2, so
          // the two are easy to swap by mistake.
          this.remote.transact(3, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void fetchSlides(long paramLong, int paramInt1, int paramInt2, ServiceCallback3 paramServiceCallback3)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong);
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          localParcel.writeStrongBinder(paramServiceCallback3 != null ? paramServiceCallback3.asBinder() : null);
          this.remote.transact(2, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void queryStatus(long paramLong1, long paramLong2, ServiceCallback3 paramServiceCallback3)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong1);
          localParcel.writeLong(paramLong2);
          localParcel.writeStrongBinder(paramServiceCallback3 != null ? paramServiceCallback3.asBinder() : null);
          this.remote.transact(9, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void registerInfoListener(long paramLong, PptInfoListener paramPptInfoListener)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong);
          localParcel.writeStrongBinder(paramPptInfoListener != null ? paramPptInfoListener.asBinder() : null);
          this.remote.transact(4, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void registerStatusListener(long paramLong, PptStatusListener paramPptStatusListener)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong);
          localParcel.writeStrongBinder(paramPptStatusListener != null ? paramPptStatusListener.asBinder() : null);
          this.remote.transact(11, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void release(long paramLong)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong);
          this.remote.transact(6, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void saveNote(long paramLong1, long paramLong2, String paramString, ServiceCallback3 paramServiceCallback3)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong1);
          localParcel.writeLong(paramLong2);
          localParcel.writeString(paramString);
          localParcel.writeStrongBinder(paramServiceCallback3 != null ? paramServiceCallback3.asBinder() : null);
          this.remote.transact(8, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void setDataListener(long paramLong, PptNotifyListener paramPptNotifyListener)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong);
          localParcel.writeStrongBinder(paramPptNotifyListener != null ? paramPptNotifyListener.asBinder() : null);
          this.remote.transact(12, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void setItemListener(long paramLong, StorePptListListener paramStorePptListListener)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong);
          localParcel.writeStrongBinder(paramStorePptListListener != null ? paramStorePptListListener.asBinder() : null);
          this.remote.transact(10, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void start(long paramLong)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong);
          this.remote.transact(5, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void uploadPpt(long paramLong1, long paramLong2, String paramString, CtrlResultCallback paramCtrlResultCallback)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          localParcel.writeLong(paramLong1);
          localParcel.writeLong(paramLong2);
          localParcel.writeString(paramString);
          localParcel.writeStrongBinder(paramCtrlResultCallback != null ? paramCtrlResultCallback.asBinder() : null);
          // Code 1 is uploadPpt. Arguments are written in the same order as the stub reads them.
          this.remote.transact(1, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
}
