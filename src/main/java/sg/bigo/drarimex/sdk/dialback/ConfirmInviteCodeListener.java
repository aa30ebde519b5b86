package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface for invite code confirmation; unlike the red packet listener, calls
 * are synchronous and block until the receiver returns.
 */
public abstract interface ConfirmInviteCodeListener extends IInterface
{
  public abstract void onError(int paramInt)
    throws RemoteException;

  public abstract void onResult(int paramInt1, int paramInt2)
    throws RemoteException;

  public static abstract class ConfirmInviteCodeListenerStub extends Binder
    implements ConfirmInviteCodeListener
  {
    public ConfirmInviteCodeListenerStub()
    {
      attachInterface(this, "sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
    }

    public static ConfirmInviteCodeListener asInterface(IBinder paramIBinder)
    {
      ConfirmInviteCodeListener localObject;
      if (paramIBinder == null)
      {
        localObject = null;
      }
      else
      {
        // A local match in this process skips marshalling; otherwise calls go through the proxy.
        IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
        if ((localIInterface != null) && ((localIInterface instanceof ConfirmInviteCodeListener)))
          localObject = (ConfirmInviteCodeListener)localIInterface;
        else
          localObject = new ConfirmInviteCodeListenerProxy(paramIBinder);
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
      boolean bool = true;
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
        // The two ints are read in the order the proxy writes them; a swapped order would pass the
        // values to the wrong parameters.
        onResult(paramParcel1.readInt(), paramParcel1.readInt());
        // The reply must begin with the no-exception marker, because the proxy calls readException
        // on it before returning.
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
        onError(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      // 1598968902 is IBinder.INTERFACE_TRANSACTION; the reply holds only the descriptor, with no
      // exception header.
      case 1598968902:
        paramParcel2.writeString("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }

    private static class ConfirmInviteCodeListenerProxy
      implements ConfirmInviteCodeListener
    {
      private IBinder mRemote;

      ConfirmInviteCodeListenerProxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onError(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
          localParcel1.writeInt(paramInt);
          // Flag 0 makes the call synchronous, so this thread blocks until onError has run in the
          // receiving process.
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          // Rethrows here any exception the receiver wrote into the reply.
          localParcel2.readException();
          return;
        }
        finally
        {
          // Both parcels go back to the pool whether transact succeeds or throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void onResult(int paramInt1, int paramInt2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IConfirmInviteCodeListener");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          // Transaction code 1 maps to onResult in onTransact; codes on both sides must stay in
          // step.
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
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
