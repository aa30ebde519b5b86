/*
 * Exposes buddy-list operations across process boundaries through Android Binder, in the shape of
 * an AIDL-style interface with a Stub and a proxy. A caller gets a BuddyManager from asInterface,
 * which returns the implementation itself when it lives in the same process and a Proxy2
 * otherwise. Proxy2 writes each call's arguments into a Parcel and sends it with a numeric
 * transaction code. On the serving side, Stub.onTransact reads the arguments back in the same
 * order and invokes the abstract method that a concrete subclass implements. The descriptor
 * string, the codes and each method's argument order form a protocol that both sides must share
 * exactly.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Every method throws RemoteException because, through Proxy2, it becomes a synchronous Binder
 * call that can fail when the serving process is gone. All methods return void, so any result has
 * to come back later through the callback or listener binder passed in.
 */
public abstract interface BuddyManager extends IInterface {
  /**
   * Sent as transaction code 5 with fields in parameter order: uid, type byte, two strings, two
   * ints, then the callback's binder.
   */
  public abstract void addBuddy(int uid, byte type, String value1, String value2, int option1, int option2, ServiceCallback callback) throws RemoteException;

  /**
   * Code 3. Unlike addBuddy, the type byte is marshalled after the three strings, so reordering
   * parameters needs matching changes in both the proxy and the Stub case.
   */
  public abstract void addBuddyRequest(int uid, String value1, String value2, String value3, byte type, ServiceCallback callback) throws RemoteException;

  /**
   * Code 16. The array is sent with its length, so a null array arrives as null and an empty one
   * as empty.
   */
  public abstract void addBuddies(int[] uids, ServiceCallback callback) throws RemoteException;

  /**
   * Code 8. This is the only method that hands over a FindNeighborListener, which the Stub
   * rebuilds with FindNeighborListener.Stub.asInterface.
   */
  public abstract void bindGroup(int value1, int value2, FindNeighborListener listener) throws RemoteException;

  /**
   * Code 15. It takes no callback, so the caller learns only whether the call completed or threw.
   */
  public abstract void deleteGroup(int groupId) throws RemoteException;

  /**
   * Code 18, same wire layout as the other int-array-plus-callback methods.
   */
  public abstract void fetchBuddies(int[] uids, ServiceCallback callback) throws RemoteException;

  /**
   * Code 1. The map is written with writeMap and read back with readHashMap, so the implementation
   * receives a HashMap whatever Map type the caller passed.
   */
  public abstract void notifyBuddyChange(Map map, long value, ServiceCallback callback, boolean flag) throws RemoteException;

  /**
   * Code 7. Only the callback's binder is sent.
   */
  public abstract void registerCallback(ServiceCallback callback) throws RemoteException;

  /**
   * Code 14. Only the listener's binder is sent.
   */
  public abstract void registerListener(IIntResultListener listener) throws RemoteException;

  /**
   * Code 17, same layout as addBuddies.
   */
  public abstract void removeBuddies(int[] uids, ServiceCallback callback) throws RemoteException;

  /**
   * Code 9. Only the interface token is sent.
   */
  public abstract void reset() throws RemoteException;

  /**
   * Code 12: int uid, then a byte.
   */
  public abstract void setBuddyFlag(int uid, byte flag, ServiceCallback callback) throws RemoteException;

  /**
   * Code 11: two ints, then the callback.
   */
  public abstract void setBuddyGroup(int uid, int group, ServiceCallback callback) throws RemoteException;

  /**
   * Code 10: two ints, then the callback, the same layout as setBuddyGroup.
   */
  public abstract void setBuddyLevel(int uid, int level, ServiceCallback callback) throws RemoteException;

  /**
   * Code 4: int uid, then a byte.
   */
  public abstract void setBuddyMode(int uid, byte mode, ServiceCallback callback) throws RemoteException;

  /**
   * Code 6. The boolean travels as an int, 1 or 0, between the array and the callback.
   */
  public abstract void setBuddyVisible(int[] uids, boolean visible, ServiceCallback callback) throws RemoteException;

  /**
   * Code 13: one int, then the callback.
   */
  public abstract void setCallback(int value, ServiceCallback callback) throws RemoteException;

  /**
   * Code 2: long array, long, map, then the listener binder.
   */
  public abstract void syncBuddies(long[] ids, long value, Map map, AppUpdateContactsListener listener) throws RemoteException;

  /**
   * Code 20. Only the callback's binder is sent, mirroring registerCallback.
   */
  public abstract void unregisterCallback(ServiceCallback callback) throws RemoteException;

  /**
   * Code 19, same layout as addBuddies.
   */
  public abstract void updateBuddies(int[] uids, ServiceCallback callback) throws RemoteException;

  /**
   * Server-side base: a subclass implements the BuddyManager methods and is handed out as a
   * binder, and onTransact dispatches incoming transactions to those methods.
   */
  public static abstract class Stub extends Binder
    implements BuddyManager
  {
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface in the same process
      // returns it. asInterface relies on this to skip marshalling.
      attachInterface(this, "sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
    }

    /**
     * Turns a received binder into a BuddyManager. A same-process binder whose descriptor matches
     * yields the Stub itself, and calls then run directly on the caller's thread. A binder from
     * another process has no local interface, so it is wrapped in a new Proxy2 on every call.
     */
    public static BuddyManager asInterface(IBinder binder)
    {
      BuddyManager manager;
      if (binder == null)
      {
        manager = null;
      }
      else
      {
        IInterface localInterface = binder.queryLocalInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // The instanceof check covers a local interface registered under this descriptor that does
        // not implement BuddyManager; such a binder is still wrapped in a proxy.
        if ((localInterface != null) && ((localInterface instanceof BuddyManager)))
          manager = (BuddyManager)localInterface;
        else
          manager = new Proxy2(binder);
      }
      return manager;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * For remote calls this runs on a Binder thread in the serving process. It returns true when
     * the code is handled here.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Starts true so every handled case reports success; only the default branch replaces it
      // with the superclass result.
      boolean bool = true;
      switch (code)
      {
      case 1:
        // Checks the interface token the proxy wrote first. A parcel written for another
        // descriptor makes enforceInterface throw instead of misreading the fields.
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Java evaluates arguments left to right, so the reads happen in parameter order: map,
        // long, callback binder, then an int where any nonzero value means true. This class's
        // class loader resolves Parcelable or custom values inside the map.
        notifyBuddyChange(data.readHashMap(getClass().getClassLoader()), data.readLong(), ServiceCallback.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0);
        // Marks the reply as successful, so the proxy's readException returns without throwing.
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // createLongArray reads a length and then the elements. The length -1, which
        // writeLongArray uses for null, yields null.
        syncBuddies(data.createLongArray(), data.readLong(), data.readHashMap(getClass().getClassLoader()), AppUpdateContactsListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 3:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // The order is int, three strings, byte, callback. This mirrors addBuddyRequest's write
        // order, not addBuddy's.
        addBuddyRequest(data.readInt(), data.readString(), data.readString(), data.readString(), data.readByte(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 4:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // The mode is read with readByte to match the proxy's writeByte; reading an int here would
        // shift the callback binder.
        setBuddyMode(data.readInt(), data.readByte(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 5:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Seven reads for seven writes: int, byte, two strings, two ints, callback.
        addBuddy(data.readInt(), data.readByte(), data.readString(), data.readString(), data.readInt(), data.readInt(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 6:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // The visibility flag is compared with zero, so the proxy's 1 becomes true and its 0
        // becomes false.
        setBuddyVisible(data.createIntArray(), data.readInt() != 0, ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 7:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // A caller that passed no callback arrives here as a null binder.
        registerCallback(ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 8:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Rebuilds the listener from its binder, so calls made on it go back to the process that
        // passed it.
        bindGroup(data.readInt(), data.readInt(), FindNeighborListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 9:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Takes no arguments; only the token is checked.
        reset();
        reply.writeNoException();
        break;
      case 10:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Codes 10 and 11 have identical layouts, so swapping them on one side would apply a level
        // as a group without any read error.
        setBuddyLevel(data.readInt(), data.readInt(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 11:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        setBuddyGroup(data.readInt(), data.readInt(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 12:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // The flag is a single byte, as in setBuddyMode.
        setBuddyFlag(data.readInt(), data.readByte(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 13:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // One int, then the callback binder.
        setCallback(data.readInt(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 14:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // The listener binder is the only argument.
        registerListener(IIntResultListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 15:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // The group id is the only argument.
        deleteGroup(data.readInt());
        reply.writeNoException();
        break;
      case 16:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Codes 16 to 19 share the layout of an int array plus a callback; only the code tells
        // which method runs.
        addBuddies(data.createIntArray(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 17:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Same layout as case 16.
        removeBuddies(data.createIntArray(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 18:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Same layout as case 16.
        fetchBuddies(data.createIntArray(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 19:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // Same layout as case 16.
        updateBuddies(data.createIntArray(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      case 20:
        data.enforceInterface("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        // The callback binder is the only argument.
        unregisterCallback(ServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        break;
      // Interface query code handled by Binder. It replies with the descriptor and does not
      // enforce a token, so a peer can check which interface this binder serves.
      case 1598968902:
        reply.writeString("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
        break;
      default:
        // Codes not listed above go to Binder's default handling, which returns false for codes it
        // does not recognise.
        bool = super.onTransact(code, data, reply, flags);
        break;
      }
      return bool;
    }

    /**
     * Client-side implementation. Each method packs its arguments in the order the matching Stub
     * case reads them and blocks until the other process replies.
     */
    private static class Proxy2
      implements BuddyManager
    {
      /**
       * Binder of the serving object, fixed at construction.
       */
      private IBinder remote;

      Proxy2(IBinder binder)
      {
        this.remote = binder;
      }

      @Override
      public IBinder asBinder()
      {
        // Returns the wrapped remote binder, so passing this proxy into another Binder call
        // forwards the original object rather than the proxy.
        return this.remote;
      }

      @Override
      public void addBuddy(int uid, byte type, String value1, String value2, int option1, int option2, ServiceCallback callback)
        throws RemoteException
      {
        // Parcels come from a shared pool and must be returned with recycle. The finally block
        // does this even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // Written first because the Stub's enforceInterface reads it before any argument.
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeInt(uid);
          data.writeByte(type);
          data.writeString(value1);
          data.writeString(value2);
          data.writeInt(option1);
          data.writeInt(option2);
          IBinder binder;
          // A null callback is sent as a null binder instead of calling asBinder on null.
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          // Flags 0 make the call synchronous: transact returns only after the Stub has written
          // the reply.
          this.remote.transact(5, data, reply, 0);
          // Rethrows an exception that the serving side recorded in the reply; after
          // writeNoException it returns normally.
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void addBuddyRequest(int uid, String value1, String value2, String value3, byte type, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeInt(uid);
          data.writeString(value1);
          data.writeString(value2);
          data.writeString(value3);
          // The byte comes after the three strings, matching the read order in case 3.
          data.writeByte(type);
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(3, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void addBuddies(int[] uids, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          IBinder binder;
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          // writeIntArray writes the length and then each element, or -1 for a null array.
          data.writeIntArray(uids);
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(16, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void bindGroup(int value1, int value2, FindNeighborListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          // Two ints precede the listener, matching case 8.
          data.writeInt(value1);
          data.writeInt(value2);
          IBinder binder;
          if (listener != null)
            binder = listener.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(8, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void deleteGroup(int groupId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeInt(groupId);
          this.remote.transact(15, data, reply, 0);
          reply.readException();
          // The finally block still recycles both parcels after this return.
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void fetchBuddies(int[] uids, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          IBinder binder;
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeIntArray(uids);
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(18, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void notifyBuddyChange(Map map, long value, ServiceCallback callback, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          // Every key and value must be a type Parcel can write; an unsupported type throws here
          // before anything is sent.
          data.writeMap(map);
          data.writeLong(value);
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          // The callback comes before the flag here, matching case 1's read order.
          data.writeStrongBinder(binder);
          int i;
          if (flag)
            i = 1;
          else
            i = 0;
          // true goes out as 1 and false as 0; case 1 reads any nonzero value back as true.
          data.writeInt(i);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void registerCallback(ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(7, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void registerListener(IIntResultListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          IBinder binder;
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          if (listener != null)
            binder = listener.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          // Code 14 routes to registerListener in the Stub.
          this.remote.transact(14, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void removeBuddies(int[] uids, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          IBinder binder;
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeIntArray(uids);
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          // Code 17 routes to removeBuddies; the layout is the same as addBuddies.
          this.remote.transact(17, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void reset()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          // Nothing follows the token, so the reply carries only success or an exception.
          this.remote.transact(9, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setBuddyFlag(int uid, byte flag, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeInt(uid);
          // The byte written here is read by readByte in case 12.
          data.writeByte(flag);
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(12, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setBuddyGroup(int uid, int group, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeInt(uid);
          // Same layout as setBuddyLevel; only code 11 tells the Stub which method to call.
          data.writeInt(group);
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(11, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setBuddyLevel(int uid, int level, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeInt(uid);
          // Same layout as setBuddyGroup; code 10 selects setBuddyLevel.
          data.writeInt(level);
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(10, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setBuddyMode(int uid, byte mode, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeInt(uid);
          // The mode byte comes after the uid, as case 4 expects.
          data.writeByte(mode);
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setBuddyVisible(int[] uids, boolean visible, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          IBinder binder;
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeIntArray(uids);
          // Starts at 0 and becomes 1 only when visible is true.
          int i = 0;
          if (visible)
            i = 1;
          // The flag sits between the array and the callback, as case 6 reads it.
          data.writeInt(i);
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(6, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setCallback(int value, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          // The int comes before the callback binder, matching case 13.
          data.writeInt(value);
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          this.remote.transact(13, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void syncBuddies(long[] ids, long value, Map map, AppUpdateContactsListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          // Unlike notifyBuddyChange, which starts with the map, this call puts the map third,
          // after the long array and the long.
          data.writeLongArray(ids);
          data.writeLong(value);
          data.writeMap(map);
          IBinder binder;
          if (listener != null)
            binder = listener.asBinder();
          else
            binder = null;
          // The listener binder goes last, matching case 2.
          data.writeStrongBinder(binder);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void unregisterCallback(ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          IBinder binder;
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          // Code 20 routes to unregisterCallback and carries only the callback binder.
          this.remote.transact(20, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void updateBuddies(int[] uids, ServiceCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          IBinder binder;
          data.writeInterfaceToken("sg.bigo.drarimex.sdk.module.friend.IAppBuddyManager");
          data.writeIntArray(uids);
          if (callback != null)
            binder = callback.asBinder();
          else
            binder = null;
          data.writeStrongBinder(binder);
          // Code 19 routes to updateBuddies; the layout is the same as addBuddies.
          this.remote.transact(19, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
