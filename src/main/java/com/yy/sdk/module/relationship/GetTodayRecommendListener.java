/*
 * Carries the result of a recommendation request from one process to another over Binder: the
 * listener gets either onRecommendResult, with counts, a uid list and contact structures, or
 * onError, with a code. The stub side turns incoming transactions into calls of these two methods.
 * The proxy side packs the same arguments into a parcel and sends it. Code 1 means
 * onRecommendResult and 2 means onError, and the proxy's write order must match the stub's read
 * order exactly, or the fields are misread.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

public interface GetTodayRecommendListener
  extends IInterface
{
  public abstract void onError(int errorCode)
    throws RemoteException;
  
  public abstract void onRecommendResult(int totalCount, int nextStartNum, List uids, List<RelationSnsContactStruct> contacts, int fetchCount)
    throws RemoteException;
  
  public static abstract class GetTodayRecommendListenerStub
    extends Binder
    implements GetTodayRecommendListener
  {
    public GetTodayRecommendListenerStub()
    {
      // Registering the descriptor lets queryLocalInterface in asInterface hand this object
      // straight back when the caller and the listener share a process.
      attachInterface(this, "com.yy.sdk.module.relationship.IGetTodayRecommendListener");
    }
    
    public static GetTodayRecommendListener asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A local match is returned as is, so its calls skip parceling; any other binder, such as
      // one from another process, is wrapped in a proxy.
      IInterface iin = binder.queryLocalInterface("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
      if ((iin != null) && ((iin instanceof GetTodayRecommendListener))) {
        return (GetTodayRecommendListener)iin;
      }
      return new GetTodayRecommendListenerProxy(binder);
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
      // IBinder.INTERFACE_TRANSACTION: answers a descriptor query with the same string the stub
      // registered.
      case 1598968902: 
        replyParcel.writeString("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
        return true;
      case 1: 
        dataParcel.enforceInterface("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
        // Java evaluates the arguments left to right, so the reads consume the parcel in the
        // proxy's order: two ints, a plain list resolved with this class's loader, the typed
        // contact list, then the last int.
        onRecommendResult(dataParcel.readInt(), dataParcel.readInt(), dataParcel.readArrayList(getClass().getClassLoader()), dataParcel.createTypedArrayList(RelationSnsContactStruct.CREATOR), dataParcel.readInt());
        return true;
      case 2: 
        dataParcel.enforceInterface("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
        onError(dataParcel.readInt());
        return true;
      }
    }
    
    private static class GetTodayRecommendListenerProxy
      implements GetTodayRecommendListener
    {
      private IBinder remote;
      
      GetTodayRecommendListenerProxy(IBinder binder)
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
          dataParcel.writeInterfaceToken("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
          dataParcel.writeInt(errorCode);
          // Flag 1 is FLAG_ONEWAY, so transact returns without waiting and no reply parcel is
          // needed; the finally block recycles the parcel even if transact throws.
          this.remote.transact(2, dataParcel, null, 1);
          return;
        }
        finally
        {
          dataParcel.recycle();
        }
      }
      
      @Override
      public void onRecommendResult(int totalCount, int nextStartNum, List uids, List<RelationSnsContactStruct> contacts, int fetchCount)
        throws RemoteException
      {
        Parcel dataParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.yy.sdk.module.relationship.IGetTodayRecommendListener");
          dataParcel.writeInt(totalCount);
          dataParcel.writeInt(nextStartNum);
          dataParcel.writeList(uids);
          dataParcel.writeTypedList(contacts);
          dataParcel.writeInt(fetchCount);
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
  abstract class Stub extends GetTodayRecommendListenerStub {
  }
}
