/*
 * Binder interface through which an update check reports back to its caller. A stub unpacks
 * incoming transactions into the two methods, and a proxy packs calls for a remote binder. Both
 * proxy methods transact with FLAG_ONEWAY and no reply parcel, so they return without waiting and
 * the stub writes no reply for them. Each side must write and read the interface token, ints and
 * typed array in the same order, and the transaction codes must match on both sides.
 */
package com.yy.sdk.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.update.SDKUpdateLibInfo;

public interface ISDKCheckUpdateListener extends IInterface {
    public void onUpdateInfo(int resultCode, int version, SDKUpdateLibInfo[] informations) throws RemoteException;

    public void onCheckUpdateResult(int resultCode) throws RemoteException;

    abstract class SDKCheckUpdateListenerStub extends Binder implements ISDKCheckUpdateListener {
        private static final String DESCRIPTOR = "com.yy.sdk.update.ISDKCheckUpdateListener";
        /**
         * Code 1 carries onUpdateInfo and code 2 carries onCheckUpdateResult; the proxy and stub
         * must agree on both.
         */
        static final int TRANSACTION_onUpdate = 1;
        public static final int TRANSACTION_onUpdateFail = 2;

        public SDKCheckUpdateListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, so calls skip parceling.
         * Otherwise it wraps the binder in a proxy, and a null binder gives null.
         */
        public static ISDKCheckUpdateListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISDKCheckUpdateListener) {
                return (ISDKCheckUpdateListener) iInterface;
            }
            return new SDKCheckUpdateListenerProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean success = true;
            switch (code) {
                default:
                    // Unknown codes go to Binder's own handling, whose result is returned.
                    success = super.onTransact(code, data, reply, flags);
                    break;

                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;

                case TRANSACTION_onUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them: result code, version,
                    // then the typed array.
                    onUpdateInfo(data.readInt(), data.readInt(), data.createTypedArray(SDKUpdateLibInfo.CREATOR));
                    break;

                case TRANSACTION_onUpdateFail:
                    data.enforceInterface(DESCRIPTOR);
                    onCheckUpdateResult(data.readInt());
                    break;
            }

            return success;
        }

        private static class SDKCheckUpdateListenerProxy implements ISDKCheckUpdateListener {
            private IBinder remoteBinder;

            SDKCheckUpdateListenerProxy(IBinder binder) {
                this.remoteBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public void onUpdateInfo(int resultCode, int version, SDKUpdateLibInfo[] infos) throws RemoteException {
                Parcel dta = Parcel.obtain();
                try {
                    dta.writeInterfaceToken(SDKCheckUpdateListenerStub.DESCRIPTOR);
                    dta.writeInt(resultCode);
                    dta.writeInt(version);
                    // Parcelable flags are 0 here; a null array is written as a length marker and
                    // read back as null by createTypedArray.
                    dta.writeTypedArray(infos, 0);
                    remoteBinder.transact(SDKCheckUpdateListenerStub.TRANSACTION_onUpdate, dta, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    dta.recycle();
                }
            }

            @Override
            public void onCheckUpdateResult(int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SDKCheckUpdateListenerStub.DESCRIPTOR);
                    data.writeInt(resultCode);
                    remoteBinder.transact(SDKCheckUpdateListenerStub.TRANSACTION_onUpdateFail, data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
        }
    }
}
