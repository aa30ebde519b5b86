/*
 * Defines a Binder interface for driving calls in another process, with a service-side Stub and a
 * client-side Proxy2. A client gets an ICallManager from asInterface and calls a method on the
 * proxy. The proxy writes the interface token and the arguments into a Parcel and sends a numbered
 * transaction. Stub.onTransact reads the same values in the same order, calls the real method, and
 * writes an empty exception marker followed by any result. Optional parcelable arguments and
 * results travel behind an int flag, 1 for present and 0 for absent, so each code and argument
 * order must match on both sides.
 */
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

public abstract interface ICallManager
  extends IInterface
{
  /**
   * Transaction 14. The service fills a new LinkInfo, and the proxy copies it back into this
   * argument in place, so the argument must not be null.
   */
  public abstract void fillLinkInfo(LinkInfo linkInfo)
    throws RemoteException;

  /**
   * Transaction 16. Returns the service's boolean and also copies a filled CallStartUIInfo back
   * into startInfo.
   */
  public abstract boolean fillStartInfo(CallStartUIInfo startInfo, int ssrcId)
    throws RemoteException;

  public abstract int getCallMode()
    throws RemoteException;

  public abstract int getState()
    throws RemoteException;

  public abstract boolean isAlive(int ssrcId)
    throws RemoteException;

  public abstract boolean isEnabled(int messageId)
    throws RemoteException;

  public abstract boolean isStarted(int ssrcId)
    throws RemoteException;

  public abstract int joinChannel(boolean accept, int ssrcId, int callType)
    throws RemoteException;

  public abstract void release()
    throws RemoteException;

  public abstract void reportStat(int statType, IPCallStat callStat, IPCallDotStat dotStat)
    throws RemoteException;

  public abstract boolean sendCommand(String broadcast)
    throws RemoteException;

  public abstract boolean sendMessage(int targetUid, String action, String actionValue, int ssrcId)
    throws RemoteException;

  public abstract void setConfig(MssdkCallConfigsInfo configs)
    throws RemoteException;

  /**
   * Transaction 15, sent one-way: the call returns without waiting and gets back no result and no
   * remote exception.
   */
  public abstract void setListener(CallListener callListener)
    throws RemoteException;

  public abstract void setMode(int decoderConfig)
    throws RemoteException;

  public abstract boolean setMuted(int reason, int ssrcId, boolean releaseManager)
    throws RemoteException;

  public abstract boolean setOption(int sid, int ssrcId)
    throws RemoteException;

  public abstract void setStat(int width, int height)
    throws RemoteException;

  /**
   * Transaction 1. callParams may be null and is sent behind a presence flag after the two byte
   * arrays.
   */
  public abstract int startCall(int ssrcId, String fromPhone, String toPhone, int callType, int initCallType, byte[] callerExtras, byte[] callerExternInfo, CallParams callParams)
    throws RemoteException;

  /**
   * Base for the service side: an implementation extends Stub and supplies the methods, and
   * onTransact turns each incoming transaction into a call to them.
   */
  public static abstract class Stub extends Binder
    implements ICallManager
  {
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface finds it when the
      // client runs in the same process.
      attachInterface(this, "sg.bigo.sdk.call.ip.ICallManager");
    }

    public static ICallManager asInterface(IBinder remoteBinder)
    {
      if (remoteBinder == null)
        return null;
      // A binder from the same process yields the local object itself, so calls skip parceling
      // entirely. Otherwise the binder is wrapped in a new Proxy2.
      IInterface iin = remoteBinder.queryLocalInterface("sg.bigo.sdk.call.ip.ICallManager");
      if ((iin != null) && ((iin instanceof ICallManager)))
        return (ICallManager)iin;
      return new Proxy2(remoteBinder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int txCode, Parcel _data, Parcel _reply, int flags)
      throws RemoteException
    {
      // Each case reads arguments in exactly the order the matching Proxy2 method writes them.
      // Changing either side alone misreads every later value.
      switch (txCode)
      {
      // Codes not listed here fall back to Binder's own handling.
      default:
        return super.onTransact(txCode, _data, _reply, flags);
      case 1598968902:
        // This case answers a descriptor query. The reply carries only the interface name, and no
        // interface token is checked.
        _reply.writeString("sg.bigo.sdk.call.ip.ICallManager");
        return true;
      case 1:
      {
        // enforceInterface checks the token written by writeInterfaceToken and throws if the
        // caller wrote a different interface name.
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // Java evaluates arguments left to right, so the reads run in parameter order: ssrcId, the
        // two phone strings, callType, initCallType, the two byte arrays, then a flag. CallParams
        // is built from the parcel only when that flag is non-zero; otherwise null is passed.
        int result = startCall(_data.readInt(), _data.readString(), _data.readString(), _data.readInt(), _data.readInt(), _data.createByteArray(), _data.createByteArray(), _data.readInt() != 0 ? CallParams.CREATOR.createFromParcel(_data) : null);
        _reply.writeNoException();
        _reply.writeInt(result);
        return true;
      }
      case 2:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // accept is read into a local first and the call then reads ssrcId and callType, so the
        // parcel order is accept, ssrcId, callType.
        boolean accept = _data.readInt() != 0;
        int result = joinChannel(accept, _data.readInt(), _data.readInt());
        _reply.writeNoException();
        _reply.writeInt(result);
        return true;
      }
      case 3:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean result = setMuted(_data.readInt(), _data.readInt(), _data.readInt() != 0);
        _reply.writeNoException();
        // Booleans go back as ints, 1 for true and 0 for false, and the proxy treats any non-zero
        // value as true.
        _reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 4:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean result = isAlive(_data.readInt());
        _reply.writeNoException();
        _reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 5:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean result = isStarted(_data.readInt());
        _reply.writeNoException();
        _reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 6:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean result = isEnabled(_data.readInt());
        _reply.writeNoException();
        _reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 7:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean result = sendMessage(_data.readInt(), _data.readString(), _data.readString(), _data.readInt());
        _reply.writeNoException();
        _reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 8:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean result = setOption(_data.readInt(), _data.readInt());
        _reply.writeNoException();
        _reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 9:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        boolean result = sendCommand(_data.readString());
        _reply.writeNoException();
        _reply.writeInt(result ? 1 : 0);
        return true;
      }
      case 10:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        int result = getCallMode();
        _reply.writeNoException();
        _reply.writeInt(result);
        return true;
      }
      // setMode returns nothing, so the reply holds only the exception marker.
      case 11:
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        setMode(_data.readInt());
        _reply.writeNoException();
        return true;
      case 12:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        int result = getState();
        _reply.writeNoException();
        _reply.writeInt(result);
        return true;
      }
      case 13:
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        setStat(_data.readInt(), _data.readInt());
        _reply.writeNoException();
        return true;
      case 14:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // The service fills this freshly built object rather than one sent by the client, and the
        // client receives its contents in the reply.
        LinkInfo linkInfo = new LinkInfo();
        fillLinkInfo(linkInfo);
        _reply.writeNoException();
        // linkInfo was just constructed and so is never null here. The flag written is
        // therefore always 1.
        if (linkInfo != null)
        {
          _reply.writeInt(1);
          // Flag 1 is Parcelable's write-return-value flag, used because the object is written as
          // a reply.
          linkInfo.writeToParcel(_reply, 1);
          return true;
        }
        _reply.writeInt(0);
        return true;
      }
      case 15:
        // one-way call: no reply is written
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        setListener(CallListener.Stub.asInterface(_data.readStrongBinder()));
        return true;
      case 16:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        CallStartUIInfo startInfo = new CallStartUIInfo();
        // The reply holds the boolean result first and the presence flag with the object second,
        // the order in which Proxy2's fillStartInfo reads them.
        boolean result = fillStartInfo(startInfo, _data.readInt());
        _reply.writeNoException();
        _reply.writeInt(result ? 1 : 0);
        // startInfo is built above and is never null, so this branch is always taken.
        if (startInfo != null)
        {
          _reply.writeInt(1);
          startInfo.writeToParcel(_reply, 1);
          return true;
        }
        _reply.writeInt(0);
        return true;
      }
      case 17:
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        release();
        _reply.writeNoException();
        return true;
      case 18:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // statType is read before either flag. Each of the two stats then arrives as a flag,
        // followed by the object only when the flag is non-zero.
        int statType = _data.readInt();
        IPCallStat callStat = null;
        if (_data.readInt() != 0)
          callStat = IPCallStat.CREATOR.createFromParcel(_data);
        IPCallDotStat dotStat = null;
        if (_data.readInt() != 0)
          dotStat = IPCallDotStat.CREATOR.createFromParcel(_data);
        reportStat(statType, callStat, dotStat);
        _reply.writeNoException();
        return true;
      }
      case 19:
      {
        _data.enforceInterface("sg.bigo.sdk.call.ip.ICallManager");
        // A zero flag passes null to setConfig.
        MssdkCallConfigsInfo configs = null;
        if (_data.readInt() != 0)
          configs = MssdkCallConfigsInfo.CREATOR.createFromParcel(_data);
        setConfig(configs);
        _reply.writeNoException();
        return true;
      }
      }
    }

    /**
     * Client side: each method packs its arguments, sends a transaction to the remote binder and
     * unpacks the reply.
     */
    private static class Proxy2
      implements ICallManager
    {
      private IBinder remote;

      Proxy2(IBinder remoteBinder)
      {
        this.remote = remoteBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void fillLinkInfo(LinkInfo linkInfo)
        throws RemoteException
      {
        // Both parcels come from Android's pool. They are recycled in the finally block even when
        // transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          // Flags 0 make this a blocking call that waits for the service's reply.
          this.remote.transact(14, _data, _reply, 0);
          // readException rethrows an exception the service wrote in place of writeNoException. It
          // must run before any result is read.
          _reply.readException();
          // A zero flag leaves linkInfo untouched.
          if (_reply.readInt() != 0)
            linkInfo.readFromParcel(_reply);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean fillStartInfo(CallStartUIInfo startInfo, int ssrcId)
        throws RemoteException
      {
        boolean bool = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(ssrcId);
          this.remote.transact(16, _data, _reply, 0);
          _reply.readException();
          // The first int is the result and the second is the presence flag; reading them in the
          // other order would swap their meanings.
          if (_reply.readInt() != 0)
            bool = true;
          if (_reply.readInt() != 0)
            startInfo.readFromParcel(_reply);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return bool;
      }

      @Override
      public int getCallMode()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          this.remote.transact(10, _data, _reply, 0);
          _reply.readException();
          int i = _reply.readInt();
          return i;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public int getState()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          this.remote.transact(12, _data, _reply, 0);
          _reply.readException();
          int i = _reply.readInt();
          return i;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean isAlive(int ssrcId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(ssrcId);
          this.remote.transact(4, _data, _reply, 0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean isEnabled(int messageId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(messageId);
          this.remote.transact(6, _data, _reply, 0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean isStarted(int ssrcId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(ssrcId);
          this.remote.transact(5, _data, _reply, 0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public int joinChannel(boolean accept, int ssrcId, int callType)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          // accept goes as 1 or 0 before ssrcId and callType, matching the read order in case 2.
          _data.writeInt(accept ? 1 : 0);
          _data.writeInt(ssrcId);
          _data.writeInt(callType);
          this.remote.transact(2, _data, _reply, 0);
          _reply.readException();
          int result = _reply.readInt();
          return result;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean sendCommand(String broadcast)
        throws RemoteException
      {
        boolean bool = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeString(broadcast);
          this.remote.transact(9, _data, _reply, 0);
          _reply.readException();
          int i = _reply.readInt();
          if (i != 0)
            bool = true;
          return bool;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean sendMessage(int targetUid, String action, String actionValue, int ssrcId)
        throws RemoteException
      {
        boolean bool = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(targetUid);
          _data.writeString(action);
          _data.writeString(actionValue);
          _data.writeInt(ssrcId);
          this.remote.transact(7, _data, _reply, 0);
          _reply.readException();
          int i = _reply.readInt();
          if (i != 0)
            bool = true;
          return bool;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setConfig(MssdkCallConfigsInfo configs)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          // A null config is sent as flag 0 alone, and the service then receives null.
          if (configs != null)
          {
            _data.writeInt(1);
            configs.writeToParcel(_data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          this.remote.transact(19, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setListener(CallListener callListener)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          // A null listener is sent as a null binder.
          IBinder listenerBinder = callListener != null ? callListener.asBinder() : null;
          _data.writeStrongBinder(listenerBinder);
          // Flag 1 makes the transaction one-way, so there is no reply parcel and nothing to read
          // back. That is why only one parcel is obtained and recycled here.
          this.remote.transact(15, _data, null, 1);
        }
        finally
        {
          _data.recycle();
        }
      }

      @Override
      public void setMode(int decoderConfig)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(decoderConfig);
          this.remote.transact(11, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean setMuted(int reason, int ssrcId, boolean releaseManager)
        throws RemoteException
      {
        boolean bool = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(reason);
          _data.writeInt(ssrcId);
          // releaseManager goes as 1 or 0 after reason and ssrcId, the order in which case 3 reads
          // them.
          _data.writeInt(releaseManager ? 1 : 0);
          this.remote.transact(3, _data, _reply, 0);
          _reply.readException();
          int i = _reply.readInt();
          if (i != 0)
            bool = true;
          return bool;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean setOption(int sid, int ssrcId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(sid);
          _data.writeInt(ssrcId);
          this.remote.transact(8, _data, _reply, 0);
          _reply.readException();
          return _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setStat(int width, int height)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(width);
          _data.writeInt(height);
          this.remote.transact(13, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void release()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          this.remote.transact(17, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void reportStat(int statType, IPCallStat callStat, IPCallDotStat dotStat)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(statType);
          // Each stat is written as a presence flag followed by its fields, callStat before
          // dotStat, matching case 18.
          if (callStat != null)
          {
            _data.writeInt(1);
            callStat.writeToParcel(_data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          if (dotStat != null)
          {
            _data.writeInt(1);
            dotStat.writeToParcel(_data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          this.remote.transact(18, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public int startCall(int ssrcId, String fromPhone, String toPhone, int callType, int initCallType, byte[] callerExtras, byte[] callerExternInfo, CallParams callParams)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallManager");
          _data.writeInt(ssrcId);
          _data.writeString(fromPhone);
          _data.writeString(toPhone);
          _data.writeInt(callType);
          _data.writeInt(initCallType);
          // writeByteArray accepts null, and the service side's createByteArray then yields null
          // for that array.
          _data.writeByteArray(callerExtras);
          _data.writeByteArray(callerExternInfo);
          // The flag and CallParams come last, after the two byte arrays, as case 1 expects.
          if (callParams != null)
          {
            _data.writeInt(1);
            callParams.writeToParcel(_data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          this.remote.transact(1, _data, _reply, 0);
          _reply.readException();
          return _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
