/*
 * Defines a Binder IPC contract for reading and changing a configuration held by a service,
 * possibly in another process. Callers get an implementation from ConfigStub.asInterface. In the
 * same process that is the service object itself; across processes it is a ConfigProxy, which
 * packs each call into a Parcel (interface token, numeric transaction code, arguments) and blocks
 * on transact until the reply arrives. ConfigStub.onTransact checks the token, unpacks the
 * arguments in the same order, calls the method a concrete subclass supplies, and writes a
 * no-exception header and then the result. The proxy and the switch must agree on every code and
 * on how each argument is encoded.
 */
package com.yy.sdk.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.network.proxy.ProxyInfo;

/**
 * Clients in either process see only these methods. Each one throws RemoteException because a
 * cross-process call can fail, for example when the hosting process has died. The declarations are
 * split around the nested stub, but ordering in the source has no effect on the wire: only the
 * transaction codes used in ConfigProxy and onTransact matter.
 */
public interface ConfigService extends IInterface {
    /**
     * Interface token that the proxy writes at the head of every request and that enforceInterface
     * checks in the stub. It is also the key the constructor registers and asInterface looks up.
     * Changing it on one side alone makes every remote call fail the token check and stops
     * same-process lookup from finding the local object.
     */
    String DESCRIPTOR = "com.yy.sdk.config.IConfig";

    /**
     * Sent as transaction 76. The reply carries a presence int before the parcelable body, so a
     * null ProxyInfo returned by the service arrives at the caller as null rather than as an empty
     * object.
     */
    ProxyInfo getProxyInfo() throws RemoteException;

    /**
     * Transaction 27. The result travels as an int, and any nonzero value reads as true. The
     * matching setter, setAutoUpdate, uses transaction 21.
     */
    boolean isAutoUpdate() throws RemoteException;

    /**
     * Transaction 30. It pairs with setCompression (25), not with setCompressEnabled (13), which
     * has its own code; the shown code does not tie the two setters together.
     */
    boolean isCompression() throws RemoteException;

    /**
     * Transaction 9, separate from isDebugMode (73) and setDebugMode (18). Whether these share
     * state depends on the implementing subclass.
     */
    boolean isDebug() throws RemoteException;

    /**
     * Transaction 73. The value written by setDebugMode (18) would be read back here if the
     * implementation stores it in one place.
     */
    boolean isDebugMode() throws RemoteException;

    /**
     * Transaction 8. The boolean comes back as an int, and the proxy maps any nonzero value to
     * true.
     */
    boolean isEnabled() throws RemoteException;

    /**
     * Transaction 31. It pairs with setEncrypted, which uses transaction 35.
     */
    boolean isEncrypted() throws RemoteException;

    /**
     * Transaction 60. It pairs with setFirstLaunch (17); both encode the flag as a single int.
     */
    boolean isFirstLaunch() throws RemoteException;

    /**
     * Transaction 10. Two different setters use logging-like names, setLogging (19) and
     * setLoggingEnabled (11), and which one feeds this getter is decided by the implementation.
     */
    boolean isLogging() throws RemoteException;

    /**
     * Transaction 24. It pairs with setNotify (20), which is declared near the end of the
     * interface.
     */
    boolean isNotify() throws RemoteException;

    /**
     * Transaction 32, paired with setProxyEnabled (36). The proxy details themselves come from
     * getProxyInfo (76).
     */
    boolean isProxyEnabled() throws RemoteException;

    /**
     * Transaction 33. It pairs with setRetry (38). It is a boolean, separate from the int-valued
     * getRetryCount (7) and getMaxRetry (79).
     */
    boolean isRetry() throws RemoteException;

    /**
     * Transaction 28. It pairs with setSilent (22).
     */
    boolean isSilent() throws RemoteException;

    /**
     * Transaction 29. It pairs with setVerbose (23).
     */
    boolean isVerbose() throws RemoteException;

    /**
     * Transaction 43 carries no arguments and returns nothing. The proxy still waits for the reply
     * and calls readException, so a failure inside the service reaches the caller.
     */
    void resetConfig() throws RemoteException;

    /**
     * Transaction 16. true travels as int 1 and false as int 0.
     */
    void setAllowRoaming(boolean value) throws RemoteException;

    /**
     * Transaction 21. It is read back through isAutoUpdate (27).
     */
    void setAutoUpdate(boolean value) throws RemoteException;

    /**
     * Transaction 40. It is write-only: the interface declares no matching getter.
     */
    void setBackground(boolean value) throws RemoteException;

    /**
     * Transaction 41. It is write-only in this interface.
     */
    void setCache(boolean value) throws RemoteException;

    /**
     * Transaction 25. It is read back through isCompression (30).
     */
    void setCompression(boolean value) throws RemoteException;

    /**
     * Transaction 13, distinct from setCompression (25). The two must not be swapped, because each
     * code reaches a different service method.
     */
    void setCompressEnabled(boolean value) throws RemoteException;

    /**
     * Transaction 14. It is write-only in this interface.
     */
    void setCrashReport(boolean value) throws RemoteException;

    /**
     * Transaction 18. It is read back through isDebugMode (73).
     */
    void setDebugMode(boolean value) throws RemoteException;

    /**
     * Transaction 35. It is read back through isEncrypted (31).
     */
    void setEncrypted(boolean value) throws RemoteException;

    /**
     * Transaction 17. It is read back through isFirstLaunch (60).
     */
    void setFirstLaunch(boolean value) throws RemoteException;

    /**
     * Transaction 26. The eleven booleans go out as eleven consecutive ints in parameter order.
     * For example, passing true only for flag3 sends 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0. Adding,
     * removing or reordering a parameter changes the wire layout for both the proxy and the stub.
     */
    void setFlags(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8, boolean flag9, boolean flag10, boolean flag11) throws RemoteException;

    /**
     * Transaction 19, separate from setLoggingEnabled (11).
     */
    void setLogging(boolean value) throws RemoteException;

    /**
     * Transaction 11, separate from setLogging (19). Each setter reaches its own service method.
     */
    void setLoggingEnabled(boolean value) throws RemoteException;

    /**
     * Transaction 36. It is read back through isProxyEnabled (32).
     */
    void setProxyEnabled(boolean value) throws RemoteException;

    /**
     * Transaction 38. It is read back through isRetry (33).
     */
    void setRetry(boolean value) throws RemoteException;

    /**
     * Transaction 22. It is read back through isSilent (28).
     */
    void setSilent(boolean value) throws RemoteException;

    /**
     * Transaction 15. It is write-only in this interface.
     */
    void setStatsEnabled(boolean value) throws RemoteException;

    /**
     * Transaction 42. It is write-only in this interface.
     */
    void setStrict(boolean value) throws RemoteException;

    /**
     * Transaction 72. It is write-only in this interface.
     */
    void setTracking(boolean value) throws RemoteException;

    /**
     * Transaction 12. It is write-only in this interface.
     */
    void setUploadEnabled(boolean value) throws RemoteException;

    /**
     * Transaction 23. It is read back through isVerbose (29).
     */
    void setVerbose(boolean value) throws RemoteException;

    /**
     * Transaction 39. It is write-only in this interface.
     */
    void setWifiOnly(boolean value) throws RemoteException;

    /** Whether calls and downloads save data traffic. */
    void setEnableSaveDataFlow(boolean enable) throws RemoteException;

    /** Whether one-to-one calls may use the media (IP) call. */
    void setEnable1v1MediaCall(boolean enable) throws RemoteException;

    /** Whether group calls may use the media call. */
    void setEnableGroupMediaCall(boolean enable) throws RemoteException;

    /** Whether the proximity sensor turns the screen off during calls. */
    void setEnableProximitySensor(boolean enable) throws RemoteException;

    /** Transaction 84: the app id of the account's config. */
    int getAppId() throws RemoteException;

    /** Transaction 85: keeps the account's encoded password for the password log-in. */
    void setPassword(String password) throws RemoteException;

    /** Transaction 86: the account's option bits. */
    int getOptions() throws RemoteException;

    /** Transaction 87: keeps the account's option bits. */
    void setOptions(int options) throws RemoteException;

    /** Transaction 88: whether the account came from the partner app (kept as "imo_user"). */
    boolean isImoUser() throws RemoteException;

    /**
     * Service-side base class. A subclass implements the ConfigService methods, and this class
     * turns incoming binder transactions into calls on them. Because the stub is itself the
     * Binder, handing an instance to another process exposes it there. Same-process callers that
     * go through asInterface call the subclass directly, with no parceling, on their own thread.
     * Remote calls arrive on binder pool threads and may run concurrently, so the implementation
     * has to handle parallel access to its state.
     */
    public static abstract class ConfigStub extends Binder implements ConfigService {

        /**
         * Registers this object as the local implementation for DESCRIPTOR. That registration is
         * what lets queryLocalInterface in asInterface return the object itself instead of
         * wrapping it in a proxy. Without it, even same-process callers would pay for a full
         * transaction.
         */
        public ConfigStub() {
            attachInterface(this, ConfigService.DESCRIPTOR);
        }

        /**
         * Client-side implementation used when the service is in another process. Each method
         * marshals its arguments, makes a blocking transact on the remote binder and unmarshals
         * the reply. It keeps no state apart from the binder, so nothing is cached and every
         * getter makes a fresh round trip.
         */
        private static class ConfigProxy implements ConfigService {
            /**
             * Handle to the service's binder. Every transact goes through it, and asBinder returns
             * it so the proxy can be passed on or compared with other binder handles.
             */
            private IBinder remote;

            /**
             * In the shown code, proxies are created only by asInterface, after its null check and
             * after finding no local implementation, so the handle stored here is non-null.
             */
            ConfigProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction 1. The flags argument given to transact is the variable result, which
             * still holds 0 at that point, so this is an ordinary blocking call like the rest. The
             * int read from the reply then overwrites result.
             */
            @Override
            public int getMode() throws RemoteException {
                int result = 0;
                // Both parcels come from a shared pool. The finally block returns them even when
                // transact or readException throws. A parcel must not be touched after recycle,
                // because the pool may hand it to another call.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first thing written. The stub's enforceInterface reads
                    // it before any argument and rejects the call with a SecurityException if it
                    // differs.
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(1, data, reply, result);
                    // Rethrows any exception the service recorded in the reply. On success it
                    // consumes the no-exception header, so the next read starts at the result.
                    reply.readException();
                    result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 2. A string written as null by the service comes back from readString as
             * null, so callers must allow for a null name.
             */
            @Override
            public String name() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 3. createByteArray reads a length prefix and then that many bytes. A
             * null array written by the stub (length -1) returns null, while an empty array
             * returns a zero-length array.
             */
            @Override
            public byte[] getPayload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // The array is read before the finally block recycles the reply, so the
                    // returned bytes do not depend on the parcel afterwards.
                    byte[] result = reply.createByteArray();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 4. It returns one int in full, with no decoding here. It is unrelated on
             * the wire to setFlags (26), which sends eleven separate booleans.
             */
            @Override
            public int getFlags() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 5. It returns a single int taken straight from the reply.
             */
            @Override
            public int getCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 6. It pairs with setToken (67). A null token is preserved as null.
             */
            @Override
            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 7. It pairs with setRetryCount (74) and is distinct from getMaxRetry
             * (79).
             */
            @Override
            public int getRetryCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 8. result starts as false and is set to true only when the reply int is
             * nonzero. The stub writes 1 for true and 0 for false, so a reply of 1 yields true.
             */
            @Override
            public boolean isEnabled() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    // The check is against zero, not one, so any nonzero value would also decode
                    // as true. This matches how the stub decodes boolean arguments.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 9. It uses the same int-to-boolean decoding as isEnabled.
             */
            @Override
            public boolean isDebug() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 10. The reply holds one int after the exception header.
             */
            @Override
            public boolean isLogging() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 11. true becomes int 1 and false stays int 0, one int per call. The stub
             * reads it back with a nonzero test.
             */
            @Override
            public void setLoggingEnabled(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    // The value has to be written after the token and before transact. The stub
                    // reads the token and then exactly one int for this code.
                    data.writeInt(flag);
                    this.remote.transact(11, data, reply, 0);
                    // There is no result to read, but readException still has to run, or an
                    // exception thrown by the service would be silently dropped.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 12. It uses the same 1/0 int encoding as the other boolean setters.
             */
            @Override
            public void setUploadEnabled(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 13. Note the difference from setCompression, which uses code 25.
             */
            @Override
            public void setCompressEnabled(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 14. It sends one int flag and reads nothing back except the exception
             * header.
             */
            @Override
            public void setCrashReport(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 15. It sends one int flag.
             */
            @Override
            public void setStatsEnabled(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 16. It sends one int flag.
             */
            @Override
            public void setAllowRoaming(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 17. The flag is read back later through transaction 60.
             */
            @Override
            public void setFirstLaunch(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 18. The flag is read back later through transaction 73.
             */
            @Override
            public void setDebugMode(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 19. It is distinct from transaction 11 even though both names refer to
             * logging.
             */
            @Override
            public void setLogging(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 20. The flag is read back later through transaction 24.
             */
            @Override
            public void setNotify(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 21. The flag is read back later through transaction 27.
             */
            @Override
            public void setAutoUpdate(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 22. The flag is read back later through transaction 28.
             */
            @Override
            public void setSilent(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 23. The flag is read back later through transaction 29.
             */
            @Override
            public void setVerbose(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(23, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 24. It returns the flag set through transaction 20, if the
             * implementation stores it that way.
             */
            @Override
            public boolean isNotify() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(24, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 25. The flag is read back later through transaction 30.
             */
            @Override
            public void setCompression(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(25, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 26. It sends the eleven booleans as eleven ints in parameter order, and
             * the stub rebuilds them from consecutive readInt calls in the same order. For
             * example, setFlags(true, false, false, false, false, false, false, false, false,
             * false, true) puts 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 after the token.
             */
            @Override
            public void setFlags(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8, boolean flag9, boolean flag10, boolean flag11) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // flag is reused for the first ten values. Each writeInt copies its current
                    // value before the next branch assigns it again, so one parameter cannot carry
                    // over into the next. lastFlag plays the same role for the eleventh.
                    int flag;
                    int lastFlag;
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (flag1) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag2) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag3) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag4) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag5) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag6) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag7) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag8) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag9) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag10) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                    data.writeInt(flag);
                    if (flag11) {
                        lastFlag = 1;
                    } else {
                        lastFlag = 0;
                    }
                    // This is the eleventh and last int. The stub's eleventh readInt consumes it,
                    // and anything appended after it would go unread.
                    data.writeInt(lastFlag);
                    // Sent only after all eleven ints are written. Sending earlier would make the
                    // stub read past the end of the data, and reads beyond the written data return
                    // 0, which would turn the missing flags into false.
                    this.remote.transact(26, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 27. It returns the boolean decoded from a nonzero int.
             */
            @Override
            public boolean isAutoUpdate() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(27, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 28. It returns the boolean decoded from a nonzero int.
             */
            @Override
            public boolean isSilent() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(28, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 29. It returns the boolean decoded from a nonzero int.
             */
            @Override
            public boolean isVerbose() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(29, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 30. It returns the value set through transaction 25, as stored by the
             * implementation.
             */
            @Override
            public boolean isCompression() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(30, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 31. It returns the value set through transaction 35, as stored by the
             * implementation.
             */
            @Override
            public boolean isEncrypted() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(31, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 32. The reply is one int that is nonzero for true.
             */
            @Override
            public boolean isProxyEnabled() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(32, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 33. The reply is one int that is nonzero for true.
             */
            @Override
            public boolean isRetry() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(33, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 34. It pairs with setPriority (69). The int is returned unchanged.
             */
            @Override
            public int getPriority() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(34, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 35. It sends the flag as 1 or 0.
             */
            @Override
            public void setEncrypted(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(35, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 36. It sends the flag as 1 or 0.
             */
            @Override
            public void setProxyEnabled(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(36, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 37. The int goes out unchanged with no range check here, so any value,
             * including negative ones, reaches the service as given.
             */
            @Override
            public void setMode(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(value);
                    this.remote.transact(37, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 38. It sends the flag as 1 or 0.
             */
            @Override
            public void setRetry(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(38, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 39. It sends the flag as 1 or 0.
             */
            @Override
            public void setWifiOnly(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(39, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 40. It sends the flag as 1 or 0.
             */
            @Override
            public void setBackground(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(40, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 41. It sends the flag as 1 or 0.
             */
            @Override
            public void setCache(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(41, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 42. It sends the flag as 1 or 0.
             */
            @Override
            public void setStrict(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(42, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 43. The request holds only the token. The call still blocks until the
             * service has finished and replied.
             */
            @Override
            public void resetConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(43, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 44. It reads a full 64-bit long. Reading it with readInt would take only
             * the first four bytes of the value.
             */
            @Override
            public long getTimestamp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(44, data, reply, 0);
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 45. writeLong sends all 64 bits, and the stub has to read it back with
             * readLong to keep the layout aligned.
             */
            @Override
            public void setTimestamp(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeLong(value);
                    this.remote.transact(45, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 46. It pairs with setServerUrl (62). A null string survives the trip as
             * null.
             */
            @Override
            public String getServerUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(46, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 47. A null value is written as a null string, which the stub reads back
             * as null.
             */
            @Override
            public void setCountry(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeString(value);
                    this.remote.transact(47, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 48. It pairs with setBackupUrl (59).
             */
            @Override
            public String getBackupUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(48, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 49. It pairs with getLanguage (77).
             */
            @Override
            public void setLanguage(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeString(value);
                    this.remote.transact(49, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 50. It pairs with setUserAgent (65).
             */
            @Override
            public String getUserAgent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(50, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 51. It pairs with getRegion (66).
             */
            @Override
            public void setRegion(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeString(value);
                    this.remote.transact(51, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 52. It pairs with setBufferSize (71). The int is returned as the service
             * wrote it.
             */
            @Override
            public int getBufferSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(52, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 53. It pairs with getTimeout (75). The int goes out unchanged, with no
             * range check.
             */
            @Override
            public void setTimeout(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(value);
                    this.remote.transact(53, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 54. It reads a 64-bit long. It pairs with setInterval (57), not with the
             * neighbouring setExpire (55).
             */
            @Override
            public long getInterval() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(54, data, reply, 0);
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 55. It writes a 64-bit long. It pairs with getExpireTime (56).
             */
            @Override
            public void setExpire(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeLong(value);
                    this.remote.transact(55, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 56. It reads back a 64-bit long.
             */
            @Override
            public long getExpireTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(56, data, reply, 0);
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 57. It writes a 64-bit long that the stub reads with readLong.
             */
            @Override
            public void setInterval(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeLong(value);
                    this.remote.transact(57, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 58. It returns a string, possibly null. No setter for it is declared.
             */
            @Override
            public String getAppName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(58, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 59. It sends the string, possibly null.
             */
            @Override
            public void setBackupUrl(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeString(value);
                    this.remote.transact(59, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 60. It returns the boolean decoded from a nonzero int.
             */
            @Override
            public boolean isFirstLaunch() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(60, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 61. It returns a string, possibly null. No setter for it is declared.
             */
            @Override
            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(61, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 62. It sends the string, possibly null.
             */
            @Override
            public void setServerUrl(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeString(value);
                    this.remote.transact(62, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 63. The reply holds the exception header, then a presence int, then
             * (only when that int is nonzero) the AppVersion fields in the layout its
             * writeToParcel produces.
             */
            @Override
            public AppVersion getAppVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(63, data, reply, 0);
                    reply.readException();
                    // A leading 0 means the service returned null and nothing else follows. A
                    // nonzero value means CREATOR.createFromParcel has to consume the fields next.
                    // Skipping the presence int would misread its four bytes as the start of the
                    // object.
                    AppVersion appVersion = reply.readInt() != 0 ? AppVersion.CREATOR.createFromParcel(reply) : null;
                    return appVersion;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 64. It returns a string, possibly null.
             */
            @Override
            public String getChannel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(64, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 65. It sends the string, possibly null.
             */
            @Override
            public void setUserAgent(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeString(value);
                    this.remote.transact(65, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 66. It returns a string, possibly null.
             */
            @Override
            public String getRegion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(66, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 67. It pairs with getToken (6). A null value is passed through as null.
             */
            @Override
            public void setToken(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeString(value);
                    this.remote.transact(67, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 68. It returns the int exactly as the service wrote it.
             */
            @Override
            public int getNetType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(68, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 69. It sends the int unchanged.
             */
            @Override
            public void setPriority(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(value);
                    this.remote.transact(69, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 70. It returns the int exactly as the service wrote it.
             */
            @Override
            public int getPort() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(70, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 71. It sends the int unchanged.
             */
            @Override
            public void setBufferSize(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(value);
                    this.remote.transact(71, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 72. It sends the flag as 1 or 0.
             */
            @Override
            public void setTracking(boolean value) throws RemoteException {
                int flag = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    if (value) {
                        flag = 1;
                    }
                    data.writeInt(flag);
                    this.remote.transact(72, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 73. It returns the boolean decoded from a nonzero int.
             */
            @Override
            public boolean isDebugMode() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(73, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 74. It sends the int unchanged. It pairs with getRetryCount (7).
             */
            @Override
            public void setRetryCount(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(value);
                    this.remote.transact(74, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 75. It returns the int exactly as the service wrote it.
             */
            @Override
            public int getTimeout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(75, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 76. It follows the same presence-int scheme as getAppVersion: 0 gives
             * null, and a nonzero value is followed by the ProxyInfo fields that CREATOR reads.
             */
            @Override
            public ProxyInfo getProxyInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(76, data, reply, 0);
                    reply.readException();
                    // The presence int must be read first. CREATOR expects the parcel to be
                    // positioned at the first ProxyInfo field.
                    ProxyInfo proxyInfo = reply.readInt() != 0 ? ProxyInfo.CREATOR.createFromParcel(reply) : null;
                    return proxyInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 77. It returns a string, possibly null.
             */
            @Override
            public String getLanguage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(77, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 78. It returns a string, possibly null.
             */
            @Override
            public String getCountry() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(78, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 79. It returns the int exactly as the service wrote it.
             */
            @Override
            public int getMaxRetry() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(79, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 84. In the source it sits before the methods for 80 to 83, but only the
             * code passed to transact has to match the stub's case, not the position in the file.
             */
            @Override
            public int getAppId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(84, data, reply, 0);
                    reply.readException();
                    // The int is read while the parcel is still live. The finally block then
                    // recycles both parcels after the value has been taken.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 80. The conditional writes 1 or 0, which is the same encoding the older
             * setters build with an if.
             */
            @Override
            public void setEnableSaveDataFlow(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    this.remote.transact(80, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 81. It sends one int, 1 for true and 0 for false.
             */
            @Override
            public void setEnable1v1MediaCall(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    this.remote.transact(81, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 82. It sends one int, 1 for true and 0 for false.
             */
            @Override
            public void setEnableGroupMediaCall(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    this.remote.transact(82, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 83. It sends one int, 1 for true and 0 for false.
             */
            @Override
            public void setEnableProximitySensor(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    this.remote.transact(83, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 85. The string is written exactly as given, including null. No change or
             * check is applied to it in the proxy.
             */
            @Override
            public void setPassword(String password) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeString(password);
                    this.remote.transact(85, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 86. It returns all 32 bits of the option word as the service wrote them.
             */
            @Override
            public int getOptions() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(86, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 87. All 32 bits pass unchanged, so high bits and negative values reach
             * the service as given. The proxy does not merge the new word with the current one, so
             * callers that change one bit must read, modify and write the whole word.
             */
            @Override
            public void setOptions(int options) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    data.writeInt(options);
                    this.remote.transact(87, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 88. It returns true when the reply int is nonzero, the same test the
             * other boolean getters use.
             */
            @Override
            public boolean isImoUser() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ConfigService.DESCRIPTOR);
                    this.remote.transact(88, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder is a
         * ConfigStub in this process, found through the DESCRIPTOR registered in its constructor.
         * Otherwise it wraps the binder in a new ConfigProxy. Each call for a remote binder
         * creates a fresh proxy, with no caching.
         */
        public static ConfigService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(ConfigService.DESCRIPTOR);
            // If queryLocalInterface returns a local object under this descriptor that does not
            // implement ConfigService, the instanceof test sends that binder to a proxy instead of
            // making a failing cast.
            return (iin == null || !(iin instanceof ConfigService)) ? new ConfigProxy(binder) : (ConfigService) iin;
        }

        /**
         * The stub is its own binder, so the object returned here is the one to hand to other
         * processes.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in the order the proxy wrote them, calls
         * the subclass method, and writes the no-exception header before any result, matching the
         * proxy's readException-then-read order. Returning true tells the framework the code was
         * handled. Codes outside this switch go to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // enforceInterface throws SecurityException if the leading token is not
                    // DESCRIPTOR. In that case the method is never called and no reply data is
                    // written.
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getMode();
                    // The header must come before the result. The proxy calls readException first
                    // and only then reads the value.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = name();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    byte[] result = getPayload();
                    reply.writeNoException();
                    // writeByteArray writes a length of -1 for null, so the proxy's
                    // createByteArray can return null in turn.
                    reply.writeByteArray(result);
                    return true;
                }
                case 4: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getFlags();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 6: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getToken();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 7: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 8: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isEnabled();
                    reply.writeNoException();
                    // true is written as 1 and false as 0, which the proxy turns back into a
                    // boolean with a nonzero test.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 9: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isDebug();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 10: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isLogging();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 11:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // Any nonzero int becomes true, so a caller that sent 2 instead of 1 would
                    // still enable the flag.
                    setLoggingEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setUploadEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setCompressEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setCrashReport(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setStatsEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setAllowRoaming(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setFirstLaunch(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setDebugMode(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setLogging(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setNotify(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setAutoUpdate(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setSilent(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setVerbose(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 24: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isNotify();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 25:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setCompression(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // Java evaluates call arguments from left to right, so the eleven readInt
                    // calls take the ints in the order the proxy wrote them. For example, an
                    // incoming 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 sets only flag1 and flag11.
                    setFlags(data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0,
                            data.readInt() != 0, data.readInt() != 0, data.readInt() != 0, data.readInt() != 0,
                            data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 27: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isAutoUpdate();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 28: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isSilent();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 29: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isVerbose();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 30: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isCompression();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 31: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isEncrypted();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 32: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isProxyEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 33: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isRetry();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 34: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getPriority();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 35:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setEncrypted(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 36:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setProxyEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 37:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // This is a raw int with no check here. Whatever the caller sent reaches
                    // setMode.
                    setMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case 38:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setRetry(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 39:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setWifiOnly(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 40:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setBackground(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 41:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setCache(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 42:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setStrict(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 43:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // No arguments are read, because the request holds only the token.
                    resetConfig();
                    reply.writeNoException();
                    return true;
                case 44: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    long result = getTimestamp();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 45:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // It must use readLong to match the proxy's writeLong. A readInt would leave
                    // half of the value unread.
                    setTimestamp(data.readLong());
                    reply.writeNoException();
                    return true;
                case 46: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getServerUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 47:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // readString returns null if the proxy wrote null, so setCountry must accept
                    // null.
                    setCountry(data.readString());
                    reply.writeNoException();
                    return true;
                case 48: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getBackupUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 49:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setLanguage(data.readString());
                    reply.writeNoException();
                    return true;
                case 50: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getUserAgent();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 51:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setRegion(data.readString());
                    reply.writeNoException();
                    return true;
                case 52: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getBufferSize();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 53:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setTimeout(data.readInt());
                    reply.writeNoException();
                    return true;
                case 54: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    long result = getInterval();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 55:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // This is a 64-bit read that matches writeLong in the proxy's setExpire.
                    setExpire(data.readLong());
                    reply.writeNoException();
                    return true;
                case 56: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    long result = getExpireTime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 57:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setInterval(data.readLong());
                    reply.writeNoException();
                    return true;
                case 58: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getAppName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 59:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setBackupUrl(data.readString());
                    reply.writeNoException();
                    return true;
                case 60: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isFirstLaunch();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 61: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getDeviceId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 62:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setServerUrl(data.readString());
                    reply.writeNoException();
                    return true;
                case 63: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    AppVersion appVersion = getAppVersion();
                    reply.writeNoException();
                    // The presence int lets null travel. 1 means fields follow and 0 means nothing
                    // does, which is exactly what the proxy's ternary reads.
                    if (appVersion != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // object as a method's return value rather than an argument.
                        appVersion.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 64: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getChannel();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 65:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setUserAgent(data.readString());
                    reply.writeNoException();
                    return true;
                case 66: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getRegion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 67:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setToken(data.readString());
                    reply.writeNoException();
                    return true;
                case 68: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getNetType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 69:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setPriority(data.readInt());
                    reply.writeNoException();
                    return true;
                case 70: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getPort();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 71:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setBufferSize(data.readInt());
                    reply.writeNoException();
                    return true;
                case 72:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setTracking(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 73: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isDebugMode();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 74:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setRetryCount(data.readInt());
                    reply.writeNoException();
                    return true;
                case 75: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getTimeout();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 76: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    ProxyInfo proxyInfo = getProxyInfo();
                    reply.writeNoException();
                    // This uses the same presence-int scheme as case 63. The proxy reads 0 as null
                    // and otherwise hands the rest of the reply to ProxyInfo.CREATOR.
                    if (proxyInfo != null) {
                        reply.writeInt(1);
                        proxyInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 77: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getLanguage();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 78: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    String result = getCountry();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 79: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getMaxRetry();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 80:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setEnableSaveDataFlow(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 81:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setEnable1v1MediaCall(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 82:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setEnableGroupMediaCall(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 83:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    setEnableProximitySensor(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 84: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getAppId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 85:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // The string is passed to the subclass as read, including null. Nothing here
                    // changes or checks it.
                    setPassword(data.readString());
                    reply.writeNoException();
                    return true;
                case 86: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    int result = getOptions();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 87:
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    // The full int goes to setOptions unchanged, with every bit kept.
                    setOptions(data.readInt());
                    reply.writeNoException();
                    return true;
                case 88: {
                    data.enforceInterface(ConfigService.DESCRIPTOR);
                    boolean result = isImoUser();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // interface descriptor query from the binder framework
                case 1598968902:
                    // This case skips enforceInterface, because it is how a caller learns the
                    // token, and it writes no exception header. The reply holds only the
                    // descriptor string.
                    reply.writeString(ConfigService.DESCRIPTOR);
                    return true;
                default:
                    // The base Binder.onTransact handles the framework's own codes and returns
                    // false for anything else. For a synchronous call, the framework then reports
                    // the unknown code back to the caller.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Transaction 58. It returns a string, possibly null.
     */
    String getAppName() throws RemoteException;

    /**
     * Transaction 63. It is parcelled with a presence int, so null is a possible result.
     */
    AppVersion getAppVersion() throws RemoteException;

    /**
     * Transaction 48. It pairs with setBackupUrl (59).
     */
    String getBackupUrl() throws RemoteException;

    /**
     * Transaction 52. It pairs with setBufferSize (71).
     */
    int getBufferSize() throws RemoteException;

    /**
     * Transaction 64. It returns a string, possibly null.
     */
    String getChannel() throws RemoteException;

    /**
     * Transaction 5. It returns one int.
     */
    int getCount() throws RemoteException;

    /**
     * Transaction 78. It pairs with setCountry (47).
     */
    String getCountry() throws RemoteException;

    /**
     * Transaction 61. It returns a string, possibly null.
     */
    String getDeviceId() throws RemoteException;

    /**
     * Transaction 56. It is a 64-bit value that pairs with setExpire (55).
     */
    long getExpireTime() throws RemoteException;

    /**
     * Transaction 4. It returns a single int, whereas setFlags sends eleven separate booleans. Any
     * packing between the two is up to the implementation.
     */
    int getFlags() throws RemoteException;

    /**
     * Transaction 54. It is a 64-bit value that pairs with setInterval (57).
     */
    long getInterval() throws RemoteException;

    /**
     * Transaction 77. It pairs with setLanguage (49).
     */
    String getLanguage() throws RemoteException;

    /**
     * Transaction 79. It is an int separate from getRetryCount (7).
     */
    int getMaxRetry() throws RemoteException;

    /**
     * Transaction 1. It pairs with setMode (37).
     */
    int getMode() throws RemoteException;

    /**
     * Transaction 68. It returns one int.
     */
    int getNetType() throws RemoteException;

    /**
     * Transaction 70. It returns one int.
     */
    int getPort() throws RemoteException;

    /**
     * Transaction 3. The result may be null, empty or filled, and each case is kept distinct on
     * the wire.
     */
    byte[] getPayload() throws RemoteException;

    /**
     * Transaction 34. It pairs with setPriority (69).
     */
    int getPriority() throws RemoteException;

    /**
     * Transaction 66. It pairs with setRegion (51).
     */
    String getRegion() throws RemoteException;

    /**
     * Transaction 7. It pairs with setRetryCount (74).
     */
    int getRetryCount() throws RemoteException;

    /**
     * Transaction 46. It pairs with setServerUrl (62).
     */
    String getServerUrl() throws RemoteException;

    /**
     * Transaction 75. It pairs with setTimeout (53).
     */
    int getTimeout() throws RemoteException;

    /**
     * Transaction 44. It is a 64-bit value that pairs with setTimestamp (45).
     */
    long getTimestamp() throws RemoteException;

    /**
     * Transaction 6. It pairs with setToken (67).
     */
    String getToken() throws RemoteException;

    /**
     * Transaction 50. It pairs with setUserAgent (65).
     */
    String getUserAgent() throws RemoteException;

    /**
     * Transaction 2. It returns a string, possibly null.
     */
    String name() throws RemoteException;

    /**
     * Transaction 59. A null value is passed through as null.
     */
    void setBackupUrl(String value) throws RemoteException;

    /**
     * Transaction 71. The int is sent unchanged.
     */
    void setBufferSize(int value) throws RemoteException;

    /**
     * Transaction 47. A null value is passed through as null.
     */
    void setCountry(String value) throws RemoteException;

    /**
     * Transaction 55. It is sent as a 64-bit long.
     */
    void setExpire(long value) throws RemoteException;

    /**
     * Transaction 57. It is sent as a 64-bit long.
     */
    void setInterval(long value) throws RemoteException;

    /**
     * Transaction 49. A null value is passed through as null.
     */
    void setLanguage(String value) throws RemoteException;

    /**
     * Transaction 37. The int is sent unchanged.
     */
    void setMode(int value) throws RemoteException;

    /**
     * Transaction 20. It is sent as one int, 1 or 0.
     */
    void setNotify(boolean value) throws RemoteException;

    /**
     * Transaction 69. The int is sent unchanged.
     */
    void setPriority(int value) throws RemoteException;

    /**
     * Transaction 51. A null value is passed through as null.
     */
    void setRegion(String value) throws RemoteException;

    /**
     * Transaction 74. The int is sent unchanged.
     */
    void setRetryCount(int value) throws RemoteException;

    /**
     * Transaction 62. A null value is passed through as null.
     */
    void setServerUrl(String value) throws RemoteException;

    /**
     * Transaction 53. The int is sent unchanged.
     */
    void setTimeout(int value) throws RemoteException;

    /**
     * Transaction 45. It is sent as a 64-bit long.
     */
    void setTimestamp(long value) throws RemoteException;

    /**
     * Transaction 67. A null value is passed through as null.
     */
    void setToken(String value) throws RemoteException;

    /**
     * Transaction 65. A null value is passed through as null.
     */
    void setUserAgent(String value) throws RemoteException;
}
