/*
 * Android Binder interface for sending statistics either to another process or to a local
 * implementation. Stub is the receiving side: it registers itself under the interface name, and
 * onTransact reads the arguments for each transaction code and calls the matching method.
 * asInterface returns the local object when the binder lives in this process. Otherwise it returns
 * a Proxy2, which writes arguments into a Parcel in the same order onTransact reads them.
 * getSequence and report only forward to getVersion and reportGroupCallStat.
 */
package sg.bigo.drarimex.sdk.stat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 统计管理接口
 */
public interface IStatManager extends IInterface {
    
    /**
     * Sent as code FIRST_CALL_TRANSACTION with no arguments; the implementation's int comes back
     * in the reply.
     */
    int getVersion() throws RemoteException;
    
    /**
     * 自定义上报接口
     */
    void reportStat(int eventid, int param0, int param1, int param2, String param3) throws RemoteException;
    
    /**
     * Carries no arguments and returns nothing; the proxy transacts with flags 0, so the caller
     * waits for the reply and receives any exception the stub reports.
     */
    void flush() throws RemoteException;
    
    /**
     * 上报通话统计
     */
    void reportGroupCallStat(int sequence, GroupCallStat stat) throws RemoteException;

    /**
     * The name the group call statistics use for getVersion: the sequence of the next record.
     */
    default int getSequence() throws RemoteException {
        return getVersion();
    }

    /**
     * The name the group call statistics use for reportGroupCallStat.
     */
    default void report(int sequence, GroupCallStat stat) throws RemoteException {
        reportGroupCallStat(sequence, stat);
    }
    
    public static abstract class Stub extends Binder implements IStatManager {

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, "sg.bigo.drarimex.sdk.stat.IStatManager");
        }
        
        /**
         * Cast an IBinder object into an IStatManager interface,
         * generating a proxy if needed.
         */
        public static IStatManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            
            // queryLocalInterface returns an object only when the binder was created in this
            // process under this descriptor; calls then go straight to it with no parceling.
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.stat.IStatManager");
            
            if (iin != null && (iin instanceof IStatManager)) {
                return (IStatManager) iin;
            }

            // For a remote binder, each call to asInterface wraps it in a new proxy.
            return new Proxy2(obj);
        }
        
        /**
         * 返回该binder
         */
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            // Answers the framework's descriptor query with the interface name.
            case INTERFACE_TRANSACTION: {
                reply.writeString("sg.bigo.drarimex.sdk.stat.IStatManager");
                return true;
            }
            
            case TRANSACTION_getVersion : {
                // enforceInterface checks the token that Proxy2 writes first; a transaction
                // carrying a different descriptor throws before any argument is read.
                data.enforceInterface("sg.bigo.drarimex.sdk.stat.IStatManager");
                int _result = this.getVersion();
                // writeNoException must come before the result, because the proxy calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(_result);
                
                return true;
            }

            case TRANSACTION_reportStat: {
                data.enforceInterface("sg.bigo.drarimex.sdk.stat.IStatManager");
                
                // Arguments are read in exactly the order Proxy2.reportStat writes them: four
                // ints, then the string.
                int eventid = data.readInt();
                int param0 = data.readInt();
                int param1 = data.readInt();
                int param2 = data.readInt();
                String param3 = data.readString();
                this.reportStat(eventid, param0, param1, param2, param3);
                reply.writeNoException();
                
                return true;
            }
            
            case TRANSACTION_flush: {
                data.enforceInterface("sg.bigo.drarimex.sdk.stat.IStatManager");
                this.flush();
                reply.writeNoException();
                
                return true;
            }
            
            case TRANSACTION_reportGroupCallStat: {
                data.enforceInterface("sg.bigo.drarimex.sdk.stat.IStatManager");
                
                int sequence = data.readInt();
                GroupCallStat stat = null;
                // A leading int flags whether a stat follows. A value of 0 means null was sent,
                // and the method is called with a null stat.
                if (0 != data.readInt()) {
                    stat = GroupCallStat.CREATOR.createFromParcel(data);
                }
                this.reportGroupCallStat(sequence, stat);
                reply.writeNoException();
                
                return true;
            }
            }
            
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        /**
         * Client-side implementation that sends every call across the binder held in remote.
         */
        private static class Proxy2 implements IStatManager {

            private IBinder remote;
            
            Proxy2(IBinder r) {
                this.remote = r;
            }
            
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int getVersion() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.stat.IStatManager");
                    this.remote.transact(TRANSACTION_getVersion, data, reply, 0);
                    // Rethrows on this side any exception the stub wrote into the reply.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void reportStat(int eventid, int param0, int param1, int param2, String param3)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.stat.IStatManager");
                    data.writeInt(eventid);
                    data.writeInt(param0);
                    data.writeInt(param1);
                    data.writeInt(param2);
                    data.writeString(param3);
                    this.remote.transact(TRANSACTION_reportStat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.stat.IStatManager");
                    this.remote.transact(TRANSACTION_flush, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportGroupCallStat(int sequence, GroupCallStat stat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken("sg.bigo.drarimex.sdk.stat.IStatManager");
                    data.writeInt(sequence);
                    // Writes 1 followed by the stat's parcel form, or just 0 for null, matching
                    // the flag the stub reads.
                    if (null != stat) {
                        data.writeInt(1);
                        stat.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_reportGroupCallStat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
        }
        
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and both sides use these constants, so
         * reordering them changes which method a caller reaches.
         */
        private static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_reportStat = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_flush      = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_reportGroupCallStat 
                                                        = IBinder.FIRST_CALL_TRANSACTION + 3;
    }
}
