/*
 * Sends either six result values (two ints, a byte, a plain list, a list of
 * RelationSnsContactStruct and a final int) or a single error code through Binder.
 * Stub.asInterface returns the local Stub when the binder is in-process, and otherwise a Proxy2.
 * Proxy2 writes the interface token and arguments into a Parcel and fires transaction 1 or 2
 * one-way. Stub.onTransact verifies the token and reads the values in exactly the order Proxy2
 * wrote them, then calls the subclass's onRecommendList or onFailed.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

public interface GetHistoryRecommendListener extends IInterface {
    void onFailed(int code) throws RemoteException;

    void onRecommendList(int totalCount, int nextStartNum, byte flag, List uids, List<RelationSnsContactStruct> contacts, int fetchCount) throws RemoteException;

    public static abstract class Stub extends Binder implements GetHistoryRecommendListener {
        public Stub() {
            attachInterface(this, "com.yy.sdk.module.relationship.IGetHistoryRecommendListener");
        }

        public static GetHistoryRecommendListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.relationship.IGetHistoryRecommendListener");
            if (iin == null || !(iin instanceof GetHistoryRecommendListener)) {
                return new Proxy2(obj);
            }
            return (GetHistoryRecommendListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.module.relationship.IGetHistoryRecommendListener");
                    // Java evaluates these arguments left to right, which matches Proxy2's write
                    // order: int, int, byte, list, typed list, int. The plain list is read with
                    // this class's loader so any parcelable elements can be rebuilt, and the
                    // contact list is rebuilt through RelationSnsContactStruct.CREATOR.
                    onRecommendList(data.readInt(), data.readInt(), data.readByte(), data.readArrayList(getClass().getClassLoader()), data.createTypedArrayList(RelationSnsContactStruct.CREATOR), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.module.relationship.IGetHistoryRecommendListener");
                    onFailed(data.readInt());
                    return true;
                case 1598968902:
                    reply.writeString("com.yy.sdk.module.relationship.IGetHistoryRecommendListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements GetHistoryRecommendListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onRecommendList(int timestamp, int ad_request_pos, byte ad_show, List adList, List<RelationSnsContactStruct> friendList, int resultCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IGetHistoryRecommendListener");
                    _data.writeInt(timestamp);
                    _data.writeInt(ad_request_pos);
                    _data.writeByte(ad_show);
                    // writeList tags each element with its runtime type. writeTypedList on the
                    // next line writes no tags, so it relies on every element being a
                    // RelationSnsContactStruct, and the receiver reads it back with that CREATOR.
                    _data.writeList(adList);
                    _data.writeTypedList(friendList);
                    _data.writeInt(resultCode);
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IGetHistoryRecommendListener");
                    _data.writeInt(code);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
