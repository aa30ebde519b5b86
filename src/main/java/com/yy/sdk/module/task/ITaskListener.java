/*
 * Defines the three result callbacks a task request reports through, and the Binder code that
 * carries them between processes. asInterface returns the local object when the binder lives in
 * the same process and otherwise wraps it in a proxy. The proxy writes each call's arguments into
 * a Parcel under a transaction code, and the stub's onTransact reads them back in the same order
 * and calls the matching method. Codes are 1 for task infos, 2 for the status map and 3 for the
 * phone list, and every proxy call is one-way.
 */
package com.yy.sdk.module.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.task.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract interface ITaskListener
  extends IInterface
{
  public abstract void onTaskListResult(boolean isSuccess, int resCode, int uid, long timeStamp, List phoneList)
    throws RemoteException;
  
  public abstract void onTaskMapResult(boolean isSuccess, int resCode, int taskId, Map taskStatus)
    throws RemoteException;
  
  public abstract void onTaskInfosResult(boolean isSuccess, int resCode, int taskListVer, TaskInfo[] taskInfo)
    throws RemoteException;
  
  public static abstract class ITaskListenerStub
    extends Binder
    implements ITaskListener
  {
    /**
     * Registering the descriptor here is what lets queryLocalInterface in asInterface recognise an
     * in-process instance.
     */
    public ITaskListenerStub()
    {
      attachInterface(this, "com.yy.sdk.module.task.ITaskListener");
    }
    
    /**
     * Returns null for a null binder, the local implementation when the descriptor matches one in
     * this process, or else a proxy that marshals each call.
     */
    public static ITaskListener asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.task.ITaskListener");
      if ((iin != null) && ((iin instanceof ITaskListener))) {
        return (ITaskListener)iin;
      }
      return new ITaskListener.ITaskListenerStub.ITaskListenerProxy(obj);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // Answers the descriptor query by writing the interface name into the reply, without calling
      // any callback.
      case 1598968902: 
        reply.writeString("com.yy.sdk.module.task.ITaskListener");
        return true;
      case 1: 
      {
        // Each case checks the interface token first, then reads fields in exactly the order the
        // proxy wrote them; a change on one side must be mirrored on the other.
        data.enforceInterface("com.yy.sdk.module.task.ITaskListener");
        // Booleans travel as ints: any non-zero value reads as true, matching the 1 or 0 the proxy
        // writes.
        boolean isSuccess = 0 != data.readInt();
        int resCode = data.readInt();
        int taskListVer = data.readInt();
        TaskInfo[] taskInfo = data.createTypedArray(TaskInfo.CREATOR);
        onTaskInfosResult(isSuccess, resCode, taskListVer, taskInfo);
        return true;
      }
      case 2: 
      {
        data.enforceInterface("com.yy.sdk.module.task.ITaskListener");
        boolean isSuccess = 0 != data.readInt();
        int resCode = data.readInt();
        int taskId = data.readInt();
        // The map and list are read with this class's loader so their element classes can be
        // resolved.
        Map taskStatus = data.readHashMap(getClass().getClassLoader());
        onTaskMapResult(isSuccess, resCode, taskId, taskStatus);
        return true;
      }
      case 3: 
      {
        data.enforceInterface("com.yy.sdk.module.task.ITaskListener");
        boolean isSuccess = 0 != data.readInt();
        int resCode = data.readInt();
        int uid = data.readInt();
        long timeStamp = data.readLong();
        ArrayList phoneList = data.readArrayList(getClass().getClassLoader());
        onTaskListResult(isSuccess, resCode, uid, timeStamp, phoneList);
        return true;
      }
      }
      // Unknown codes fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    
    private static class ITaskListenerProxy
      implements ITaskListener
    {
      private IBinder remote;
      
      ITaskListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      @Override
      public void onTaskListResult(boolean isSuccess, int resCode, int uid, long timeStamp, List phoneList)
        throws RemoteException
      {
        int i;
        if (isSuccess) {
          i = 1;
        } else {
          i = 0;
        }
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.task.ITaskListener");
          _data.writeInt(i);
          _data.writeInt(resCode);
          _data.writeInt(uid);
          _data.writeLong(timeStamp);
          _data.writeList(phoneList);
          // Flag 1 with a null reply makes the call one-way: transact returns without waiting for
          // the listener to run, and no result or exception comes back.
          this.remote.transact(3, _data, null, 1);
        }
        finally
        {
          // Recycled in finally so the pooled Parcel is returned even when transact throws.
          _data.recycle();
        }
      }
      
      @Override
      public void onTaskMapResult(boolean isSuccess, int resCode, int taskId, Map taskStatus)
        throws RemoteException
      {
        int i;
        if (isSuccess) {
          i = 1;
        } else {
          i = 0;
        }
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.task.ITaskListener");
          _data.writeInt(i);
          _data.writeInt(resCode);
          _data.writeInt(taskId);
          _data.writeMap(taskStatus);
          this.remote.transact(2, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }
      
      @Override
      public void onTaskInfosResult(boolean isSuccess, int resCode, int taskListVer, TaskInfo[] taskInfo)
        throws RemoteException
      {
        int i;
        if (isSuccess) {
          i = 1;
        } else {
          i = 0;
        }
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.yy.sdk.module.task.ITaskListener");
          _data.writeInt(i);
          _data.writeInt(resCode);
          _data.writeInt(taskListVer);
          // Written as a typed array, which the stub for code 1 rebuilds with TaskInfo.CREATOR.
          _data.writeTypedArray(taskInfo, 0);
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
