package com.yy.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.ServiceCallback;

import java.util.List;

/**
 * The VIP service: products, orders and their verification, the VIP state of users, trials, activation codes, family numbers and the VIP configs.
 */
public interface IVIPManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.vip.IVIPManager";

    /** Transaction 1: creates a purchase order. */
    void submitOrder(int vipType, int payPlatformId, String param1, String param2, String param3, String param4, String param5, int subType, OrderCallback callback) throws RemoteException;

    /** Transaction 2: cancels a purchase order. */
    void queryVipCode(String orderId, OnCancelPurchaseOrderResult callback) throws RemoteException;

    /** Transaction 3: verifies a purchase by its receipt. */
    void queryVipInfo(String receipt, OnVerifyPurchaseResult callback) throws RemoteException;

    /** Transaction 4: pulls the products on sale. */
    void queryProductList(byte channel, int productType, int count, byte subType, OnGetProductListResult callback) throws RemoteException;

    /** Transaction 5: pulls the VIP state of users. */
    void queryVipLevels(int[] uids, OnGetUserVipQueryResult callback) throws RemoteException;

    /** Transaction 6: pulls the feedback and share state. */
    void queryFeedbackAndShare(IVipFeedbackAndShareQueryListener listener) throws RemoteException;

    /** Transaction 7: asks whether the user may become a VIP. */
    void queryVipCanJoin(OnQueryVipCanJoinResult callback) throws RemoteException;

    /** Transaction 8: pulls the user's VIP trial. */
    void registerPayStatusWatcher(OnQueryVipTrialResult callback) throws RemoteException;

    /** Transaction 9: exchanges call fee for a VIP trial. */
    void exchangeVipTrialByFee(ServiceCallback callback) throws RemoteException;

    /** Transaction 10: pulls the introduction of free VIP time. */
    void registerBalanceListener(GetVipFreeTimeIntroduceListener listener) throws RemoteException;

    /** Transaction 11: checks the purchase limit of an order. */
    void bindAccount(String orderId, int vipType, ServiceCallback callback) throws RemoteException;

    /** Transaction 12: asks the server to push the guide to VIP. */
    void guideToVipPush(ServiceCallback callback) throws RemoteException;

    /** Transaction 13: sets a family number. */
    void queryPrivilege(String phone, SetFamilyPhoneListener callback) throws RemoteException;

    /** Transaction 14: pulls the family numbers. */
    void registerRenewWatcher(QueryFamilyPhoneListener callback) throws RemoteException;

    /** Transaction 15: checks an activation code. */
    void queryAttributes(String inviteCode, CheckVipActiveCodeListener callback) throws RemoteException;

    /** Transaction 16: pulls the history of activation codes. */
    void queryShareStatus(int offset, int count, PullVipCheckActiveHistoryListener callback) throws RemoteException;

    /** Transaction 17: pulls the purchase link of a kind of product. */
    void getPurchaseLinkInfo(int type, int subType, ServiceCallback callback) throws RemoteException;

    /** Transaction 18: pulls the VIP configs. */
    void getVipConfigs(MessageCallback callback) throws RemoteException;

    /** Transaction 19: pulls the url that pays a product through a bank. */
    void purchaseProduct(int bankId, ProductInfo product, IStatusCallback callback) throws RemoteException;

    /** Transaction 20: activates the lifetime VIP. */
    void activateWeihuiForever(ServiceCallback callback) throws RemoteException;

    /**
     * The service side: the manager subclasses it; remote callers reach it through Proxy and
     * onTransact.
     */
    abstract class Stub extends Binder implements IVIPManager {
        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface can find
         * it later. Without it, asInterface would wrap even a same-process Stub in a Proxy, and
         * every call would be parceled.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static IVIPManager asInterface(IBinder obj) {
            // A null binder maps to null, not to a Proxy around nothing, so callers have to check
            // the result.
            if (obj == null) {
                return null;
            }
            // In the owning process this returns the Stub itself, and calls then run directly on
            // the caller's thread without parceling the arguments.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVIPManager) {
                return (IVIPManager) local;
            }
            // Any other binder gets a Proxy without a check here. A binder of a different
            // interface fails only later, when enforceInterface runs on the far side.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must read the arguments in exactly the order and with the types that the
            // Proxy method of the same code writes them. One read out of step shifts every later
            // value.
            switch (code) {
                // Answers the framework's request for the interface name. It reads no token and
                // calls no method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Rejects a parcel whose token is not DESCRIPTOR. A caller speaking another
                    // interface that happens to send code 1 never reaches submitOrder.
                    data.enforceInterface(DESCRIPTOR);
                    // Order for code 1: vipType, payPlatformId, the five strings param1 to param5,
                    // subType, then the callback binder.
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    String arg4 = data.readString();
                    String arg5 = data.readString();
                    String arg6 = data.readString();
                    int arg7 = data.readInt();
                    // A null binder, which the Proxy writes for a null callback, comes back as
                    // null here. Implementations can therefore receive a null callback.
                    OrderCallback arg8 = OrderCallback.Stub.asInterface(data.readStrongBinder());
                    submitOrder(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
                    // The reply carries only the no-exception status. Results reach the caller
                    // through the callback, not through this parcel.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    OnCancelPurchaseOrderResult arg1 = OnCancelPurchaseOrderResult.Stub.asInterface(data.readStrongBinder());
                    queryVipCode(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    OnVerifyPurchaseResult arg1 = OnVerifyPurchaseResult.Stub.asInterface(data.readStrongBinder());
                    queryVipInfo(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // channel and subType are written with writeByte and read with readByte. The
                    // two int fields between them must stay in place.
                    byte arg0 = data.readByte();
                    int arg1 = data.readInt();
                    int arg2 = data.readInt();
                    byte arg3 = data.readByte();
                    OnGetProductListResult arg4 = OnGetProductListResult.Stub.asInterface(data.readStrongBinder());
                    queryProductList(arg0, arg1, arg2, arg3, arg4);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray reads the length first. A null array is written as length -1
                    // and yields null here. For example, {7, 9} arrives as length 2, then 7 and 9.
                    int[] arg0 = data.createIntArray();
                    OnGetUserVipQueryResult arg1 = OnGetUserVipQueryResult.Stub.asInterface(data.readStrongBinder());
                    queryVipLevels(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    IVipFeedbackAndShareQueryListener arg0 = IVipFeedbackAndShareQueryListener.Stub.asInterface(data.readStrongBinder());
                    queryFeedbackAndShare(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    OnQueryVipCanJoinResult arg0 = OnQueryVipCanJoinResult.Stub.asInterface(data.readStrongBinder());
                    queryVipCanJoin(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    OnQueryVipTrialResult arg0 = OnQueryVipTrialResult.Stub.asInterface(data.readStrongBinder());
                    registerPayStatusWatcher(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback arg0 = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    exchangeVipTrialByFee(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    GetVipFreeTimeIntroduceListener arg0 = GetVipFreeTimeIntroduceListener.Stub.asInterface(data.readStrongBinder());
                    registerBalanceListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string comes before the int, matching the order bindAccount writes them
                    // in.
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    ServiceCallback arg2 = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    bindAccount(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback arg0 = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    guideToVipPush(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    SetFamilyPhoneListener arg1 = SetFamilyPhoneListener.Stub.asInterface(data.readStrongBinder());
                    queryPrivilege(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    QueryFamilyPhoneListener arg0 = QueryFamilyPhoneListener.Stub.asInterface(data.readStrongBinder());
                    registerRenewWatcher(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    CheckVipActiveCodeListener arg1 = CheckVipActiveCodeListener.Stub.asInterface(data.readStrongBinder());
                    queryAttributes(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    // offset, then count, as queryShareStatus writes them. Swapping them would
                    // pass silently, since both are ints.
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    PullVipCheckActiveHistoryListener arg2 = PullVipCheckActiveHistoryListener.Stub.asInterface(data.readStrongBinder());
                    queryShareStatus(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    ServiceCallback arg2 = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    getPurchaseLinkInfo(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    MessageCallback arg0 = MessageCallback.Stub.asInterface(data.readStrongBinder());
                    getVipConfigs(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // The leading int says whether a ProductInfo follows. 0 means null, and the
                    // next thing read is the callback binder. Any other value means the object's
                    // fields follow and CREATOR reads them.
                    ProductInfo arg1 = data.readInt() != 0 ? ProductInfo.CREATOR.createFromParcel(data) : null;
                    IStatusCallback arg2 = IStatusCallback.Stub.asInterface(data.readStrongBinder());
                    purchaseProduct(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback arg0 = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    activateWeihuiForever(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Codes not handled here go to Binder's own handling. A code unknown there too
                // makes onTransact return false.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements IVIPManager {
            /**
             * The service's binder; every call of this Proxy goes through it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so the interface can be passed on to
                // another process unchanged.
                return remote;
            }

            @Override
            public void submitOrder(int vipType, int payPlatformId, String param1, String param2, String param3, String param4, String param5, int subType, OrderCallback callback) throws RemoteException {
                // Both parcels come from a shared pool. The finally block returns them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, because onTransact checks it before reading any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(vipType);
                    _data.writeInt(payPlatformId);
                    _data.writeString(param1);
                    _data.writeString(param2);
                    _data.writeString(param3);
                    _data.writeString(param4);
                    _data.writeString(param5);
                    _data.writeInt(subType);
                    // A null callback is sent as a null binder. Otherwise only the callback's
                    // binder crosses, and the service calls back through it.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a two-way call: the calling thread blocks until the
                    // service's onTransact returns. Both sides match methods by these numbers, so
                    // a new method needs a new code on both sides.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side an exception the service wrote into the reply. A
                    // failure of the transport itself already left transact as a RemoteException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryVipCode(String orderId, OnCancelPurchaseOrderResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(orderId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryVipInfo(String receipt, OnVerifyPurchaseResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(receipt);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryProductList(byte channel, int productType, int count, byte subType, OnGetProductListResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Order channel, productType, count, subType, callback, as case 4 reads them.
                    _data.writeByte(channel);
                    _data.writeInt(productType);
                    _data.writeInt(count);
                    _data.writeByte(subType);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryVipLevels(int[] uids, OnGetUserVipQueryResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null uids array is written as length -1 and arrives as null.
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryFeedbackAndShare(IVipFeedbackAndShareQueryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryVipCanJoin(OnQueryVipCanJoinResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPayStatusWatcher(OnQueryVipTrialResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exchangeVipTrialByFee(ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerBalanceListener(GetVipFreeTimeIntroduceListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindAccount(String orderId, int vipType, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // orderId, then vipType, as case 11 reads them.
                    _data.writeString(orderId);
                    _data.writeInt(vipType);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void guideToVipPush(ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryPrivilege(String phone, SetFamilyPhoneListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(phone);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRenewWatcher(QueryFamilyPhoneListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryAttributes(String inviteCode, CheckVipActiveCodeListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(inviteCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryShareStatus(int offset, int count, PullVipCheckActiveHistoryListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // offset, then count, as case 16 reads them.
                    _data.writeInt(offset);
                    _data.writeInt(count);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getPurchaseLinkInfo(int type, int subType, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(subType);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getVipConfigs(MessageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void purchaseProduct(int bankId, ProductInfo product, IStatusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bankId);
                    // A null product is sent as a single 0 and arrives as null. Otherwise 1 is
                    // written, followed by the product's own writeToParcel output, which case 19
                    // reads back with ProductInfo.CREATOR.
                    if (product != null) {
                        _data.writeInt(1);
                        // Flags 0 because the product is an argument, not a return value.
                        product.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void activateWeihuiForever(ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 20 has to keep pointing at activateWeihuiForever in the Stub's switch,
                    // like every other code.
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
