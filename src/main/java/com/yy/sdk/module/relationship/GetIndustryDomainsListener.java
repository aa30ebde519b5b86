/*
 * Returns either a list of IndustryDomainStruct together with three ints, or an error code, across
 * a Binder boundary. Stub.asInterface gives callers the Stub directly when it is in the same
 * process, and a Proxy2 otherwise. Proxy2 packs the interface token and arguments into a Parcel
 * and sends transaction 1 for onDomainList or 2 for onFailed without waiting for a reply. On the
 * receiving side, Stub.onTransact checks the token and reads the values back in write order before
 * calling the concrete subclass.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.IndustryDomainStruct;

import java.util.List;

public interface GetIndustryDomainsListener extends IInterface {
    void onDomainList(int industryId, List<IndustryDomainStruct> domains, int lang, int version) throws RemoteException;

    void onFailed(int errCode) throws RemoteException;

    public static abstract class Stub extends Binder implements GetIndustryDomainsListener {
        public Stub() {
            attachInterface(this, "com.yy.sdk.module.relationship.IGetIndustryDomainsListener");
        }

        public static GetIndustryDomainsListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.relationship.IGetIndustryDomainsListener");
            if (iin == null || !(iin instanceof GetIndustryDomainsListener)) {
                return new Proxy2(obj);
            }
            return (GetIndustryDomainsListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.module.relationship.IGetIndustryDomainsListener");
                    // Reads int, typed list, int, int in the order Proxy2 writes them. The list is
                    // rebuilt element by element with IndustryDomainStruct.CREATOR, so the sender
                    // must have written elements of that type.
                    onDomainList(data.readInt(), data.createTypedArrayList(IndustryDomainStruct.CREATOR), data.readInt(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.module.relationship.IGetIndustryDomainsListener");
                    onFailed(data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION answers a descriptor query without calling into
                // the subclass.
                case 1598968902:
                    reply.writeString("com.yy.sdk.module.relationship.IGetIndustryDomainsListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements GetIndustryDomainsListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onDomainList(int industryVersion, List<IndustryDomainStruct> domainList, int industryId, int resultCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IGetIndustryDomainsListener");
                    _data.writeInt(industryVersion);
                    _data.writeTypedList(domainList);
                    _data.writeInt(industryId);
                    _data.writeInt(resultCode);
                    // One-way call (flag 1): no reply parcel is used, and failures inside the
                    // remote onDomainList are not reported back here.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the pooled parcel even if transact throws
                    // RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IGetIndustryDomainsListener");
                    _data.writeInt(errCode);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
