/*
 * Binder interface for a service keyed by room, control and class ids, together with its stub and
 * proxy. A caller gets a PptManager from asInterface. Each proxy method writes the descriptor
 * token, its arguments and any callback binder into a Parcel and sends it as a one-way
 * transaction. The stub's onTransact reads them back in the same order and calls the matching
 * abstract method. Every method returns void, so results come back only through the callback
 * objects passed in. Transaction codes 1 to 12 tie each proxy method to one switch case, so
 * renumbering only one side sends calls to the wrong method.
 */
package com.yy.sdk.module.ppt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.yy.sdk.service.CtrlResultCallback;
import com.yy.sdk.service.ServiceCallback3;

public abstract interface PptManager
  extends IInterface
{
  public abstract void deletePpt(long roomId, long ctrlId)
    throws RemoteException;

  public abstract void fetchPage(long ctrlId, int page, ServiceCallback3 cb)
    throws RemoteException;

  public abstract void fetchSlides(long ctrlId, int action, int value, ServiceCallback3 cb)
    throws RemoteException;

  public abstract void queryStatus(long saveTime, long opcustId, ServiceCallback3 cb)
    throws RemoteException;

  public abstract void registerInfoListener(long ctrlId, PptInfoListener cb)
    throws RemoteException;

  public abstract void registerStatusListener(long ctrlId, PptStatusListener cb)
    throws RemoteException;

  public abstract void release(long ctrlId)
    throws RemoteException;

  public abstract void saveNote(long roomId, long ctrlId, String url, ServiceCallback3 cb)
    throws RemoteException;

  public abstract void setDataListener(long ctrlId, PptNotifyListener cb)
    throws RemoteException;

  public abstract void setItemListener(long classId, StorePptListListener cb)
    throws RemoteException;

  public abstract void start(long ctrlId)
    throws RemoteException;

  public abstract void uploadPpt(long roomId, long pptId, String url, CtrlResultCallback cb)
    throws RemoteException;

  /**
   * Service-side base class: a subclass implements the twelve methods and receives calls to them
   * through onTransact.
   */
  public static abstract class PptManagerStub extends Binder
    implements PptManager
  {
    public PptManagerStub()
    {
      // Binding the descriptor here lets asInterface in the same process return this object
      // directly.
      attachInterface(this, "com.yy.sdk.module.ppt.IPptMgr");
    }

    public static PptManager asInterface(IBinder obj)
    {
      PptManager manager;
      if (obj == null)
      {
        // With no binder there is no manager, so callers must handle a null result.
        manager = null;
      }
      else
      {
        IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.ppt.IPptMgr");
        // A local implementation is used as it is; a binder from another process is wrapped in a
        // proxy that parcels every call.
        if ((iin != null) && ((iin instanceof PptManager)))
          manager = (PptManager)iin;
        else
          manager = new PptManagerProxy(obj);
      }
      return manager;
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
      // Stays true for every known code; only unknown codes go to Binder's default handling and
      // take its return value.
      boolean bool = true;
      switch (transactionCode)
      {
      default:
        bool = super.onTransact(transactionCode, data, replyParcel, flags);
        break;
      // Replies with the descriptor so a client can confirm which interface sits behind the
      // binder.
      case 1598968902:
        replyParcel.writeString("com.yy.sdk.module.ppt.IPptMgr");
        break;
      case 1:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        // No writeNoException follows here or in the later cases, because the proxy sends these
        // calls one-way with no reply parcel; the read order long, long, string, binder must match
        // the writes in uploadPpt.
        uploadPpt(data.readLong(), data.readLong(), data.readString(), CtrlResultCallback.Stub.asInterface(data.readStrongBinder()));
        break;
      case 2:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        // Action is read before value, so swapping the proxy's two writeInt calls would silently
        // exchange them.
        fetchSlides(data.readLong(), data.readInt(), data.readInt(), ServiceCallback3.GiftInfoListenerStub.asInterface(data.readStrongBinder()));
        break;
      case 3:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        fetchPage(data.readLong(), data.readInt(), ServiceCallback3.GiftInfoListenerStub.asInterface(data.readStrongBinder()));
        break;
      case 4:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        // A null binder from the proxy reaches registerInfoListener as a null listener, because
        // PptInfoListener's asInterface returns null for it.
        registerInfoListener(data.readLong(), PptInfoListener.PptInfoListenerStub.asInterface(data.readStrongBinder()));
        break;
      case 5:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        start(data.readLong());
        break;
      case 6:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        release(data.readLong());
        break;
      case 7:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        // Both longs arrive in write order: room id first, then control id.
        deletePpt(data.readLong(), data.readLong());
        break;
      case 8:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        saveNote(data.readLong(), data.readLong(), data.readString(), ServiceCallback3.GiftInfoListenerStub.asInterface(data.readStrongBinder()));
        break;
      case 9:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        // Takes saveTime and then opcustId, both longs, instead of a control id like its
        // neighbours.
        queryStatus(data.readLong(), data.readLong(), ServiceCallback3.GiftInfoListenerStub.asInterface(data.readStrongBinder()));
        break;
      case 10:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        setItemListener(data.readLong(), StorePptListListener.StorePptListListenerStub.asInterface(data.readStrongBinder()));
        break;
      case 11:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        // Codes follow the proxy's numbering, not the order of declarations in the interface, so
        // code 11 is registerStatusListener.
        registerStatusListener(data.readLong(), PptStatusListener.PptStatusListenerStub.asInterface(data.readStrongBinder()));
        break;
      case 12:
        data.enforceInterface("com.yy.sdk.module.ppt.IPptMgr");
        setDataListener(data.readLong(), PptNotifyListener.PptNotifyListenerStub.asInterface(data.readStrongBinder()));
        break;
      }
      return bool;
    }

    /**
     * Client side of the interface: each method only parcels its arguments and transacts, and does
     * no work locally.
     */
    private static class PptManagerProxy
      implements PptManager
    {
      /**
       * Binder to the service; asBinder returns it, so passing the proxy on sends the same remote
       * object.
       */
      private IBinder remote;

      PptManagerProxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void deletePpt(long roomId, long ctrlId)
        throws RemoteException
      {
        // Each call takes a pooled Parcel and returns it in finally, even when transact throws.
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(roomId);
          _data.writeLong(ctrlId);
          // Flag 1 is the platform's one-way flag, and the reply parcel is null, so the call
          // returns once the data is sent and learns nothing of the service's outcome.
          this.remote.transact(7, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void fetchPage(long ctrlId, int page, ServiceCallback3 cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(ctrlId);
          _data.writeInt(page);
          // A null callback is still written, as a null binder, so the stub's read sequence stays
          // aligned.
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          this.remote.transact(3, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void fetchSlides(long ctrlId, int action, int value, ServiceCallback3 cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(ctrlId);
          _data.writeInt(action);
          _data.writeInt(value);
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          // Code 2 must stay paired with the stub's fetchSlides case.
          this.remote.transact(2, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void queryStatus(long saveTime, long opcustId, ServiceCallback3 cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(saveTime);
          _data.writeLong(opcustId);
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          // Code 9 pairs with the queryStatus case, and any result can only arrive through cb.
          this.remote.transact(9, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void registerInfoListener(long ctrlId, PptInfoListener cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(ctrlId);
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          // The listener's binder is sent so the service can call back into this process later.
          this.remote.transact(4, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void registerStatusListener(long ctrlId, PptStatusListener cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(ctrlId);
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          this.remote.transact(11, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void release(long ctrlId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(ctrlId);
          // Only the control id is sent; release and start share this single-long layout under
          // codes 6 and 5.
          this.remote.transact(6, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void saveNote(long roomId, long ctrlId, String url, ServiceCallback3 cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(roomId);
          _data.writeLong(ctrlId);
          // A null url is written as a null string, and the stub reads it back as null.
          _data.writeString(url);
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          this.remote.transact(8, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void setDataListener(long ctrlId, PptNotifyListener cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(ctrlId);
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          // Code 12 pairs with the stub's setDataListener case.
          this.remote.transact(12, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void setItemListener(long classId, StorePptListListener cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(classId);
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          // The id sent here is a class id, not a control id.
          this.remote.transact(10, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void start(long ctrlId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(ctrlId);
          // Code 5 pairs with the stub's start case.
          this.remote.transact(5, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void uploadPpt(long roomId, long pptId, String url, CtrlResultCallback cb)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptMgr");
          _data.writeLong(roomId);
          _data.writeLong(pptId);
          _data.writeString(url);
          _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
          // Code 1 pairs with uploadPpt, whose callback is a CtrlResultCallback rather than the
          // ServiceCallback3 taken by fetchPage, fetchSlides, saveNote and queryStatus.
          this.remote.transact(1, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }
    }
  }
}
