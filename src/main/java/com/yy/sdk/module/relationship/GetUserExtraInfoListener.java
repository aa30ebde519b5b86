/*
 * Delivers the outcome of an extra-info query across processes over Binder: either onExtraInfo
 * with a list of contact structures, or onError with a code. The stub decodes incoming
 * transactions into calls of the abstract methods, with 1 for onExtraInfo and 2 for onError. The
 * proxy encodes the same calls into parcels for a remote binder. asInterface picks between them:
 * the local object when the binder lives in the same process, a proxy otherwise.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

public abstract interface GetUserExtraInfoListener
  extends IInterface
{
  public abstract void onError(int errorCode)
    throws RemoteException;
  
  public abstract void onExtraInfo(List<RelationSnsContactStruct> contacts)
    throws RemoteException;
  
  public static abstract class GetUserExtraInfoListenerStub
    extends Binder
    implements GetUserExtraInfoListener
  {
    public GetUserExtraInfoListenerStub()
    {
      // The registered descriptor is what queryLocalInterface matches in asInterface and what
      // enforceInterface checks on each incoming call.
      attachInterface(this, "com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
    }
    
    public static GetUserExtraInfoListener asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
      if ((iin != null) && ((iin instanceof GetUserExtraInfoListener))) {
        return (GetUserExtraInfoListener)iin;
      }
      return new GetUserExtraInfoListenerProxy(binder);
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
      switch (transactionCode)
      {
      default: 
        return super.onTransact(transactionCode, dataParcel, replyParcel, flags);
      // IBinder.INTERFACE_TRANSACTION: replies with the descriptor string.
      case 1598968902: 
        replyParcel.writeString("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
        return true;
      case 1: 
        dataParcel.enforceInterface("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
        // createTypedArrayList rebuilds each element with RelationSnsContactStruct.CREATOR,
        // matching writeTypedList in the proxy.
        onExtraInfo(dataParcel.createTypedArrayList(RelationSnsContactStruct.CREATOR));
        return true;
      case 2: 
        dataParcel.enforceInterface("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
        onError(dataParcel.readInt());
        return true;
      }
    }
    
    private static class GetUserExtraInfoListenerProxy
      implements GetUserExtraInfoListener
    {
      private IBinder remote;
      
      GetUserExtraInfoListenerProxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      @Override
      public void onError(int errorCode)
        throws RemoteException
      {
        Parcel dataParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
          dataParcel.writeInt(errorCode);
          // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed; the parcel is recycled in finally
          // even if transact throws.
          this.remote.transact(2, dataParcel, null, 1);
          return;
        }
        finally
        {
          dataParcel.recycle();
        }
      }
      
      @Override
      public void onExtraInfo(List<RelationSnsContactStruct> contacts)
        throws RemoteException
      {
        Parcel dataParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
          // Only the typed list follows the token; the stub reads nothing else for code 1.
          dataParcel.writeTypedList(contacts);
          this.remote.transact(1, dataParcel, null, 1);
          return;
        }
        finally
        {
          dataParcel.recycle();
        }
      }
    }
  }

  /** The receiving side under the name the outlets use. */
  abstract class Stub extends GetUserExtraInfoListenerStub {
  }
}
