package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface for red packet results; each call is sent one-way, so the caller never
 * waits for the receiving process to finish.
 */
public abstract interface CallbackRedPacketResListener extends IInterface
{
  public abstract void onRedPacketError(int paramInt)
    throws RemoteException;

  public abstract void onRedPacketResult(int paramInt1, int paramInt2, String paramString, int paramInt3)
    throws RemoteException;

  public static abstract class CallbackRedPacketResListenerStub extends Binder
    implements CallbackRedPacketResListener
  {
    public CallbackRedPacketResListenerStub()
    {
      // The descriptor must match the token written by the proxy; enforceInterface rejects a
      // transaction whose token differs.
      attachInterface(this, "sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
    }

    /**
     * Returns null for a null binder, the local object when the binder lives in this process, and
     * otherwise a proxy that marshals each call.
     */
    public static CallbackRedPacketResListener asInterface(IBinder paramIBinder)
    {
      CallbackRedPacketResListener localObject;
      if (paramIBinder == null)
      {
        localObject = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
        if ((localIInterface != null) && ((localIInterface instanceof CallbackRedPacketResListener)))
          localObject = (CallbackRedPacketResListener)localIInterface;
        else
          localObject = new CallbackRedPacketResListenerProxy(paramIBinder);
      }
      return localObject;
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
      // Codes 1 and 2 are always reported as handled; any other code except the interface query
      // goes to Binder.
      boolean bool = true;
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
        // Arguments are read in the exact order the proxy writes them: int, int, string, int.
        // Reordering either side corrupts the call.
        onRedPacketResult(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readInt());
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
        onRedPacketError(paramParcel1.readInt());
        break;
      // 1598968902 is IBinder.INTERFACE_TRANSACTION; the reply carries the descriptor so a peer
      // can check which interface it reached.
      case 1598968902:
        paramParcel2.writeString("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }

    private static class CallbackRedPacketResListenerProxy
      implements CallbackRedPacketResListener
    {
      private IBinder mRemote;

      CallbackRedPacketResListenerProxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onRedPacketError(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
          localParcel1.writeInt(paramInt);
          // Flag 1 is FLAG_ONEWAY: no reply parcel is passed, and exceptions thrown by the
          // receiver never reach this caller.
          this.mRemote.transact(2, localParcel1, null, 1);
          return;
        }
        finally
        {
          // The request parcel is recycled even when transact throws, returning it to the Parcel
          // pool.
          localParcel1.recycle();
        }
      }

      @Override
      public void onRedPacketResult(int paramInt1, int paramInt2, String paramString, int paramInt3)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          localParcel1.writeString(paramString);
          localParcel1.writeInt(paramInt3);
          this.mRemote.transact(1, localParcel1, null, 1);
          return;
        }
        finally
        {
          localParcel1.recycle();
        }
      }
    }
  }

  /**
   * The same base as CallbackRedPacketResListenerStub, under the name its implementations extend.
   */
  public static abstract class Stub extends CallbackRedPacketResListenerStub {
  }
}
