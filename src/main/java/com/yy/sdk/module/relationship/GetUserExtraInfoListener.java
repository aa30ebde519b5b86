package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

/**
 * Binder callback for user extra info; calls are one-way.
 */
public abstract interface GetUserExtraInfoListener
  extends IInterface
{
  public abstract void onError(int paramInt)
    throws RemoteException;
  
  public abstract void onExtraInfo(List<RelationSnsContactStruct> paramList)
    throws RemoteException;
  
  public static abstract class GetUserExtraInfoListenerStub
    extends Binder
    implements GetUserExtraInfoListener
  {
    public GetUserExtraInfoListenerStub()
    {
      attachInterface(this, "com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
    }
    
    public static GetUserExtraInfoListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
      if ((localIInterface != null) && ((localIInterface instanceof GetUserExtraInfoListener))) {
        return (GetUserExtraInfoListener)localIInterface;
      }
      return new GetUserExtraInfoListenerProxy(paramIBinder);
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
      switch (paramInt1)
      {
      default: 
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      case 1598968902: 
        paramParcel2.writeString("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
        return true;
      case 1: 
        paramParcel1.enforceInterface("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
        // createTypedArrayList returns null when the proxy wrote a null list.
        onExtraInfo(paramParcel1.createTypedArrayList(RelationSnsContactStruct.CREATOR));
        return true;
      case 2: 
        paramParcel1.enforceInterface("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
        onError(paramParcel1.readInt());
        return true;
      }
    }
    
    private static class GetUserExtraInfoListenerProxy
      implements GetUserExtraInfoListener
    {
      private IBinder remote;
      
      GetUserExtraInfoListenerProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      @Override
      public void onError(int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
          localParcel.writeInt(paramInt);
          // Flag 1 is one-way; the null reply parcel relies on that.
          this.remote.transact(2, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      @Override
      public void onExtraInfo(List<RelationSnsContactStruct> paramList)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.relationship.IGetUserExtraInfoListener");
          localParcel.writeTypedList(paramList);
          this.remote.transact(1, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }

  /** The receiving side under the name the outlets use. */
  abstract class Stub extends GetUserExtraInfoListenerStub {
  }
}
