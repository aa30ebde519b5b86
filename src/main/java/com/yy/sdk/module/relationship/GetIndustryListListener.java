/*
 * Passes an int, a list of IndustryInfoStruct and another int, or a single error code, through
 * Binder to a listener that may live in another process. Callers wrap an IBinder with
 * Stub.asInterface, which returns the local Stub in-process and a Proxy2 otherwise. Proxy2 writes
 * the interface token and arguments into a Parcel and sends transaction 1 or 2 one-way.
 * Stub.onTransact checks the token, reads the same fields in the same order and invokes
 * onIndustryList or onFailed on the subclass.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.IndustryInfoStruct;

import java.util.List;

public interface GetIndustryListListener extends IInterface {
    void onFailed(int errCode) throws RemoteException;

    void onIndustryList(int version, List<IndustryInfoStruct> industries, int lang) throws RemoteException;

    public static abstract class Stub extends Binder implements GetIndustryListListener {
        public Stub() {
            attachInterface(this, "com.yy.sdk.module.relationship.IGetIndustryListListener");
        }

        public static GetIndustryListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.relationship.IGetIndustryListListener");
            // Without a matching local object the binder is remote, so every call must be
            // marshalled through Proxy2.
            if (iin == null || !(iin instanceof GetIndustryListListener)) {
                return new Proxy2(obj);
            }
            return (GetIndustryListListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.module.relationship.IGetIndustryListListener");
                    // Order matters: int, typed list, int, exactly as Proxy2.onIndustryList writes
                    // them. The list elements are rebuilt with IndustryInfoStruct.CREATOR.
                    onIndustryList(data.readInt(), data.createTypedArrayList(IndustryInfoStruct.CREATOR), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.module.relationship.IGetIndustryListListener");
                    onFailed(data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION replies with the descriptor so a caller can
                // identify the interface.
                case 1598968902:
                    reply.writeString("com.yy.sdk.module.relationship.IGetIndustryListListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements GetIndustryListListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onIndustryList(int industryVersion, List<IndustryInfoStruct> industryList, int resultCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IGetIndustryListListener");
                    _data.writeInt(industryVersion);
                    _data.writeTypedList(industryList);
                    _data.writeInt(resultCode);
                    // Flag 1 marks the call one-way, so no reply parcel is passed and this returns
                    // before the receiver runs onIndustryList.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IGetIndustryListListener");
                    _data.writeInt(errCode);
                    // Same one-way transaction as above, with code 2 selecting onFailed on the
                    // receiver.
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
