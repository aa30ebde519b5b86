/*
 * Defines a callback that carries a red-packet result or error code across processes over Binder.
 * A caller holding an IBinder gets a listener through asInterface. A local stub in the same
 * process is used directly; otherwise a proxy writes each call into a Parcel and sends it with
 * transact. On the receiving side, onTransact reads the same fields in the same order and calls
 * the abstract methods that a subclass implements. Transaction code 1 carries a result and code 2
 * carries an error, on both sides.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface CallbackRedPacketResListener extends IInterface
{
  public abstract void onRedPacketError(int resCode)
    throws RemoteException;

  public abstract void onRedPacketResult(int resCode, int usableTimes, String urlPrefix, int type)
    throws RemoteException;

  public static abstract class CallbackRedPacketResListenerStub extends Binder
    implements CallbackRedPacketResListener
  {
    public CallbackRedPacketResListenerStub()
    {
      // Registers this object under the descriptor, so queryLocalInterface in asInterface finds it
      // when the binder lives in the same process.
      attachInterface(this, "sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
    }

    public static CallbackRedPacketResListener asInterface(IBinder binder)
    {
      CallbackRedPacketResListener listener;
      // A null binder yields a null listener rather than a proxy wrapping nothing.
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        IInterface iin = binder.queryLocalInterface("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
        // The instanceof check stops a local object of another type, registered under the same
        // descriptor, from being cast; such an object gets a proxy instead.
        if ((iin != null) && ((iin instanceof CallbackRedPacketResListener)))
          listener = (CallbackRedPacketResListener)iin;
        else
          listener = new CallbackRedPacketResListenerProxy(binder);
      }
      return listener;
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
      boolean handled = true;
      switch (code)
      {
      case 1:
        // Rejects a parcel whose interface token differs from this descriptor before any field is
        // read.
        data.enforceInterface("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
        // Java evaluates the arguments left to right, so the reads must follow the proxy's write
        // order: resCode, usableTimes, urlPrefix, type.
        onRedPacketResult(data.readInt(), data.readInt(), data.readString(), data.readInt());
        break;
      case 2:
        data.enforceInterface("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
        onRedPacketError(data.readInt());
        break;
      // Answers a descriptor query with the interface name without calling any listener method.
      case 1598968902:
        reply.writeString("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
        break;
      default:
        // Other codes go to Binder, whose return value decides whether they count as handled.
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    private static class CallbackRedPacketResListenerProxy
      implements CallbackRedPacketResListener
    {
      private IBinder mRemote;

      CallbackRedPacketResListenerProxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onRedPacketError(int resCode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
          data.writeInt(resCode);
          // Flag 1 and a null reply make this a one-way call: transact returns without waiting,
          // and the stub writes nothing back.
          this.mRemote.transact(2, data, null, 1);
          return;
        }
        finally
        {
          // The parcel goes back to the pool even when transact throws.
          data.recycle();
        }
      }

      @Override
      public void onRedPacketResult(int resCode, int usableTimes, String urlPrefix, int type)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.ICallbackRedPacketResListener");
          data.writeInt(resCode);
          data.writeInt(usableTimes);
          data.writeString(urlPrefix);
          data.writeInt(type);
          // Code 1 must match the result case in onTransact, or the receiver would read the fields
          // as an error call.
          this.mRemote.transact(1, data, null, 1);
          return;
        }
        finally
        {
          data.recycle();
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
