package sg.bigo.sdk.call.ip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;

/**
 * Binder contract for the call service. Transaction codes 1 to 19 and the order of values in each
 * Parcel must stay the same in Stub.onTransact and Proxy2, or the two sides will misread each
 * other.
 */
public abstract interface ICallManager
  extends IInterface
{
  public abstract void fillLinkInfo(LinkInfo paramLinkInfo)
    throws RemoteException;

  public abstract boolean fillStartInfo(CallStartUIInfo paramCallStartUIInfo, int paramInt)
    throws RemoteException;

  public abstract int getCallMode()
    throws RemoteException;

  public abstract int getState()
    throws RemoteException;

  public abstract boolean isAlive(int paramInt)
    throws RemoteException;

  public abstract boolean isEnabled(int paramInt)
    throws RemoteException;

  public abstract boolean isStarted(int paramInt)
    throws RemoteException;

  public abstract int joinChannel(boolean paramBoolean, int paramInt1, int paramInt2)
    throws RemoteException;

  public abstract void release()
    throws RemoteException;

  public abstract void reportStat(int paramInt, IPCallStat paramIPCallStat, IPCallDotStat paramIPCallDotStat)
    throws RemoteException;

  public abstract boolean sendCommand(String paramString)
    throws RemoteException;

  public abstract boolean sendMessage(int paramInt1, String paramString1, String paramString2, int paramInt2)
    throws RemoteException;

  public abstract void setConfig(MssdkCallConfigsInfo paramMssdkCallConfigsInfo)
    throws RemoteException;

  public abstract void setListener(CallListener paramCallListener)
    throws RemoteException;

  public abstract void setMode(int paramInt)
    throws RemoteException;

  public abstract boolean setMuted(int paramInt1, int paramInt2, boolean paramBoolean)
    throws RemoteException;

  public abstract boolean setOption(int paramInt1, int paramInt2)
    throws RemoteException;

  public abstract void setStat(int paramInt1, int paramInt2)
    throws RemoteException;

  public abstract int startCall(int paramInt1, String paramString1, String paramString2, int paramInt2, int paramInt3, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, CallParams paramCallParams)
    throws RemoteException;

  /**
   * Server side. It receives transactions and passes them to the abstract methods that the
   * implementing class provides.
   */
  public static abstract class Stub extends Binder
    implements ICallManager
  {
    public Stub()
    {
      // Registers this object under the descriptor string, so that queryLocalInterface in
      // asInterface can find it within the same process.
      attachInterface(this, "sg.bigo.sdk.call.ip.ICallManager");
    }

    /**
     * Returns null for a null binder. It returns the object itself when the binder lives in this
     * process, which avoids parceling. Otherwise it wraps the binder in a Proxy2 that marshals
     * each call.
     */
    public static ICallManager asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("sg.bigo.sdk.call.ip.ICallManager");
      // The instanceof check stops a local interface registered under the same descriptor but of
      // another type from being cast and used.
      if ((localIInterface != null) && ((localIInterface instanceof ICallManager)))
        return (ICallManager)localIInterface;
      return new Proxy2(paramIBinder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Every case reads its arguments in exactly the order the matching Proxy2 method wrote them.
     * Codes not handled here go to Binder's default handling.
     */
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      default:
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      // This is Binder's interface-query code. It answers with the descriptor only, with no
      // interface token check and no exception header.
      case 1598968902:
        paramParcel2.writeString("sg.bigo.sdk.call.ip.ICallManager");
        return true;
      case 1:
      {
        // enforceInterface throws SecurityException if the caller's token is not this descriptor.
        // No arguments are read before that check.
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // Argument order is int, String, String, int, int, byte[], byte[], then a presence flag.
        // CallParams is unparceled only when the flag is nonzero, so null crosses as flag 0.
        int n = startCall(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.createByteArray(), paramParcel1.createByteArray(), paramParcel1.readInt() != 0 ? CallParams.CREATOR.createFromParcel(paramParcel1) : null);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(n);
        return true;
      }
      case 2:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // Booleans cross the boundary as ints. Any nonzero value counts as true.
        boolean bool1 = paramParcel1.readInt() != 0;
        int m = joinChannel(bool1, paramParcel1.readInt(), paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(m);
        return true;
      }
      case 3:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean bool2 = setMuted(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt() != 0);
        paramParcel2.writeNoException();
        // The reply is writeNoException first, then the result as 1 or 0. Proxy2 reads them in
        // that order.
        paramParcel2.writeInt(bool2 ? 1 : 0);
        return true;
      }
      case 4:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean bool6 = isAlive(paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool6 ? 1 : 0);
        return true;
      }
      case 5:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean bool5 = isStarted(paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool5 ? 1 : 0);
        return true;
      }
      case 6:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean bool4 = isEnabled(paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool4 ? 1 : 0);
        return true;
      }
      case 7:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean bool2 = sendMessage(paramParcel1.readInt(), paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool2 ? 1 : 0);
        return true;
      }
      case 8:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean bool3 = setOption(paramParcel1.readInt(), paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool3 ? 1 : 0);
        return true;
      }
      case 9:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean bool7 = sendCommand(paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool7 ? 1 : 0);
        return true;
      }
      case 10:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        int m = getCallMode();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(m);
        return true;
      }
      // void methods write only the no-exception header, with no result value.
      case 11:
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        setMode(paramParcel1.readInt());
        paramParcel2.writeNoException();
        return true;
      case 12:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        int k = getState();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(k);
        return true;
      }
      case 13:
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        setStat(paramParcel1.readInt(), paramParcel1.readInt());
        paramParcel2.writeNoException();
        return true;
      case 14:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // This is an out parameter. A fresh LinkInfo is filled on the server and sent back as a
        // presence flag followed by its parcel. The caller's object is updated from the reply and
        // is never sent.
        LinkInfo localLinkInfo = new LinkInfo();
        fillLinkInfo(localLinkInfo);
        paramParcel2.writeNoException();
        // localLinkInfo was just constructed and so is never null here. The flag written is
        // therefore always 1.
        if (localLinkInfo != null)
        {
          paramParcel2.writeInt(1);
          // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return value.
          localLinkInfo.writeToParcel(paramParcel2, 1);
          return true;
        }
        paramParcel2.writeInt(0);
        return true;
      }
      case 15:
        // one-way call: no reply is written
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // A null binder passed in gives a null listener, because CallListener.Stub.asInterface
        // returns null for null.
        setListener(CallListener.Stub.asInterface(paramParcel1.readStrongBinder()));
        return true;
      case 16:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        CallStartUIInfo localCallStartUIInfo = new CallStartUIInfo();
        // Reply order is the boolean result first, then the presence flag and the CallStartUIInfo
        // parcel. Proxy2.fillStartInfo reads them in that order.
        boolean bool1 = fillStartInfo(localCallStartUIInfo, paramParcel1.readInt());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool1 ? 1 : 0);
        if (localCallStartUIInfo != null)
        {
          paramParcel2.writeInt(1);
          localCallStartUIInfo.writeToParcel(paramParcel2, 1);
          return true;
        }
        paramParcel2.writeInt(0);
        return true;
      }
      case 17:
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        release();
        paramParcel2.writeNoException();
        return true;
      case 18:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // The int comes before the two flagged parcelables. Each stat is null when its flag is 0.
        int j = paramParcel1.readInt();
        IPCallStat localIPCallStat = null;
        if (paramParcel1.readInt() != 0)
          localIPCallStat = IPCallStat.CREATOR.createFromParcel(paramParcel1);
        IPCallDotStat localIPCallDotStat = null;
        if (paramParcel1.readInt() != 0)
          localIPCallDotStat = IPCallDotStat.CREATOR.createFromParcel(paramParcel1);
        reportStat(j, localIPCallStat, localIPCallDotStat);
        paramParcel2.writeNoException();
        return true;
      }
      case 19:
      {
        paramParcel1.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // A null config sent by the caller arrives here as null and is passed on unchanged.
        MssdkCallConfigsInfo localMssdkCallConfigsInfo = null;
        if (paramParcel1.readInt() != 0)
          localMssdkCallConfigsInfo = MssdkCallConfigsInfo.CREATOR.createFromParcel(paramParcel1);
        setConfig(localMssdkCallConfigsInfo);
        paramParcel2.writeNoException();
        return true;
      }
      }
    }

    /**
     * Client side. It marshals each call into a Parcel, blocks on transact, and unmarshals the
     * reply.
     */
    private static class Proxy2
      implements ICallManager
    {
      /**
       * The remote binder. asBinder returns it, so the same service binder can be compared or
       * passed on.
       */
      private IBinder remote;

      Proxy2(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void fillLinkInfo(LinkInfo paramLinkInfo)
        throws RemoteException
      {
        // Both Parcels come from the pool and are recycled in finally, so they are returned even
        // when transact or readException throws.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          this.remote.transact(14, localParcel1, localParcel2, 0);
          // readException rethrows an exception raised by the server method before any reply data
          // is read.
          localParcel2.readException();
          // A zero flag leaves the caller's LinkInfo untouched.
          if (localParcel2.readInt() != 0)
            paramLinkInfo.readFromParcel(localParcel2);
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean fillStartInfo(CallStartUIInfo paramCallStartUIInfo, int paramInt)
        throws RemoteException
      {
        // bool stays false if the reply flag is 0. If readException throws, it is never returned.
        boolean bool = false;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt);
          this.remote.transact(16, localParcel1, localParcel2, 0);
          localParcel2.readException();
          if (localParcel2.readInt() != 0)
            bool = true;
          // The second flag tells whether a CallStartUIInfo follows. When it is 0, the passed
          // object keeps its old contents.
          if (localParcel2.readInt() != 0)
            paramCallStartUIInfo.readFromParcel(localParcel2);
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
        return bool;
      }

      @Override
      public int getCallMode()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          this.remote.transact(10, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public int getState()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          this.remote.transact(12, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean isAlive(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt);
          this.remote.transact(4, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean isEnabled(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt);
          this.remote.transact(6, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean isStarted(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt);
          this.remote.transact(5, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public int joinChannel(boolean paramBoolean, int paramInt1, int paramInt2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          // The boolean is encoded as 1 or 0, matching the != 0 decode in onTransact.
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int j = localParcel2.readInt();
          return j;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean sendCommand(String paramString)
        throws RemoteException
      {
        boolean bool = false;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          // A null String is written as null and read back as null by readString on the other
          // side.
          localParcel1.writeString(paramString);
          this.remote.transact(9, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          if (i != 0)
            bool = true;
          return bool;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean sendMessage(int paramInt1, String paramString1, String paramString2, int paramInt2)
        throws RemoteException
      {
        boolean bool = false;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeInt(paramInt2);
          this.remote.transact(7, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          if (i != 0)
            bool = true;
          return bool;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void setConfig(MssdkCallConfigsInfo paramMssdkCallConfigsInfo)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          // The presence flag lets a null config cross the boundary. Without it the server could
          // not tell a missing config from parcel data.
          if (paramMssdkCallConfigsInfo != null)
          {
            localParcel1.writeInt(1);
            // Flag 0 writes the object as an argument, not as a return value.
            paramMssdkCallConfigsInfo.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          this.remote.transact(19, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void setListener(CallListener paramCallListener)
        throws RemoteException
      {
        // One Parcel and a null reply, because a oneway transaction returns no data.
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          // A null listener is sent as a null binder. The server side then receives null.
          IBinder localIBinder = paramCallListener != null ? paramCallListener.asBinder() : null;
          localParcel.writeStrongBinder(localIBinder);
          // Oneway call: this returns once the call is queued, before setListener has run
          // remotely.
          this.remote.transact(15, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }

      @Override
      public void setMode(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt);
          this.remote.transact(11, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean setMuted(int paramInt1, int paramInt2, boolean paramBoolean)
        throws RemoteException
      {
        boolean bool = false;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          this.remote.transact(3, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          if (i != 0)
            bool = true;
          return bool;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean setOption(int paramInt1, int paramInt2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          this.remote.transact(8, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void setStat(int paramInt1, int paramInt2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          this.remote.transact(13, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void release()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          this.remote.transact(17, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void reportStat(int paramInt, IPCallStat paramIPCallStat, IPCallDotStat paramIPCallDotStat)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt);
          // Both stats use the same flag-then-parcel pattern. Their order, IPCallStat and then
          // IPCallDotStat, must match onTransact.
          if (paramIPCallStat != null)
          {
            localParcel1.writeInt(1);
            paramIPCallStat.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          if (paramIPCallDotStat != null)
          {
            localParcel1.writeInt(1);
            paramIPCallDotStat.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          this.remote.transact(18, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public int startCall(int paramInt1, String paramString1, String paramString2, int paramInt2, int paramInt3, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, CallParams paramCallParams)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeInt(paramInt2);
          localParcel1.writeInt(paramInt3);
          // writeByteArray handles null arrays. createByteArray on the server returns null for
          // them.
          localParcel1.writeByteArray(paramArrayOfByte1);
          localParcel1.writeByteArray(paramArrayOfByte2);
          // CallParams is written last, after the two byte arrays, as onTransact expects.
          if (paramCallParams != null)
          {
            localParcel1.writeInt(1);
            paramCallParams.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
