/*
 * Defines a callback that reports the outcome of confirming an invite code, either as an error
 * code with a status or as an error code alone. asInterface returns the local object when the
 * binder is in the same process and a proxy otherwise. Each proxy call blocks until the receiver
 * has run. The stub writes a no-exception marker into the reply after calling the method, and the
 * proxy checks it with readException, so an exception recorded in the reply is thrown again at the
 * caller.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ConfirmInviteCodeListener extends IInterface
{
  public abstract void onError(int errorCode)
    throws RemoteException;

  public abstract void onResult(int errorCode, int status)
    throws RemoteException;

  public static abstract class ConfirmInviteCodeListenerStub extends Binder
    implements ConfirmInviteCodeListener
  {
    public ConfirmInviteCodeListenerStub()
    {
      // Registering the descriptor lets asInterface return this object directly for callers in the
      // same process.
      attachInterface(this, "sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
    }

    public static ConfirmInviteCodeListener asInterface(IBinder binder)
    {
      ConfirmInviteCodeListener listener;
      // A null binder gives a null listener, not a proxy.
      if (binder == null)
      {
        listener = null;
      }
      else
      {
        IInterface iin = binder.queryLocalInterface("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
        // A local object of another type under the same descriptor is wrapped in a proxy rather
        // than cast.
        if ((iin != null) && ((iin instanceof ConfirmInviteCodeListener)))
          listener = (ConfirmInviteCodeListener)iin;
        else
          listener = new ConfirmInviteCodeListenerProxy(binder);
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
        data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
        // Reads errorCode and then status, in the same order that the proxy's onResult writes
        // them.
        onResult(data.readInt(), data.readInt());
        // The proxy calls readException on every reply, so this marker must follow every listener
        // call.
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
        onError(data.readInt());
        reply.writeNoException();
        break;
      // A descriptor query gets only the interface name, with no marker and no listener call.
      case 1598968902:
        reply.writeString("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    private static class ConfirmInviteCodeListenerProxy
      implements ConfirmInviteCodeListener
    {
      private IBinder mRemote;

      ConfirmInviteCodeListenerProxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onError(int errorCode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
          data.writeInt(errorCode);
          // Flag 0 with a reply parcel makes transact block until the receiver's onTransact has
          // returned.
          this.mRemote.transact(2, data, reply, 0);
          // Throws here if the reply records an exception instead of the no-exception marker.
          reply.readException();
          return;
        }
        finally
        {
          // Both parcels are recycled even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onResult(int errorCode, int status)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
          data.writeInt(errorCode);
          data.writeInt(status);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  /**
   * The same base as ConfirmInviteCodeListenerStub, under the name its implementations extend.
   */
  public static abstract class Stub extends ConfirmInviteCodeListenerStub {
  }
}
