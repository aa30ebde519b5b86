package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

/**
 * Binder callback for today's recommendations; every call is one-way, so the sender never waits
 * for or gets a reply.
 */
public interface GetTodayRecommendListener
  extends IInterface
{
  public abstract void onError(int paramInt)
    throws RemoteException;
  
  public abstract void onRecommendResult(int paramInt1, int paramInt2, List paramList1, List<RelationSnsContactStruct> paramList, int paramInt3)
    throws RemoteException;
  
  public static abstract class GetTodayRecommendListenerStub
    extends Binder
    implements GetTodayRecommendListener
  {
    public GetTodayRecommendListenerStub()
    {
      // The descriptor string must match the one used by asInterface, the proxy token and
      // enforceInterface, or calls are rejected.
      attachInterface(this, "com.yy.sdk.module.relationship.IGetTodayRecommendListener");
    }
    
    public static GetTodayRecommendListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      // A local stub in this process is returned directly, so calls skip parceling.
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
      if ((localIInterface != null) && ((localIInterface instanceof GetTodayRecommendListener))) {
        return (GetTodayRecommendListener)localIInterface;
      }
      return new GetTodayRecommendListenerProxy(paramIBinder);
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
      // This is the interface-descriptor query code; the reply carries the descriptor string.
      case 1598968902: 
        paramParcel2.writeString("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
        return true;
      case 1: 
        paramParcel1.enforceInterface("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
        // Arguments are read in the exact order the proxy writes them; reordering either side
        // corrupts the call.
        onRecommendResult(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readArrayList(getClass().getClassLoader()), paramParcel1.createTypedArrayList(RelationSnsContactStruct.CREATOR), paramParcel1.readInt());
        return true;
      case 2: 
        paramParcel1.enforceInterface("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
        onError(paramParcel1.readInt());
        return true;
      }
    }
    
    private static class GetTodayRecommendListenerProxy
      implements GetTodayRecommendListener
    {
      private IBinder remote;
      
      GetTodayRecommendListenerProxy(IBinder paramIBinder)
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
          localParcel.writeInterfaceToken("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
          localParcel.writeInt(paramInt);
          // Flag 1 makes the call one-way, so no reply parcel is passed and a null reply is
          // expected.
          this.remote.transact(2, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      @Override
      public void onRecommendResult(int paramInt1, int paramInt2, List paramList1, List<RelationSnsContactStruct> paramList, int paramInt3)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
          localParcel.writeInt(paramInt1);
          localParcel.writeInt(paramInt2);
          // writeList and writeTypedList here must stay paired with readArrayList and
          // createTypedArrayList in onTransact.
          localParcel.writeList(paramList1);
          localParcel.writeTypedList(paramList);
          localParcel.writeInt(paramInt3);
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
  abstract class Stub extends GetTodayRecommendListenerStub {
  }
}
