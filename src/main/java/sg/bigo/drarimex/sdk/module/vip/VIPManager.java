/*
 * Defines a Binder contract for VIP and recharge requests, together with the Stub that receives
 * calls and the proxy that sends them. A caller gets a VIPManager from asInterface. In the same
 * process this is the service object itself; otherwise it is a VIPManagerProxy that writes each
 * argument into a Parcel in a fixed order and transacts it under a per-method code. On the service
 * side, onTransact reads the arguments back in that same order and calls the concrete method. No
 * method returns data directly; each one passes a listener binder for the service to report
 * through.
 */
package sg.bigo.drarimex.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VIPManager extends IInterface {

    /**
     * The parameter order here is the order the proxy writes and onTransact reads; both must
     * change together.
     */
    void fetchVipInfo(int localVipFlag, int localExpireDate, String paytype, String payChannel, String goodId, String purchaseData, String signature, OnGetPurchaseOrderResult listener) throws RemoteException;

    void rateVip(String FromUid, String payOrderId, String comment, String extraInfo, int rate, RateVipListener listener) throws  RemoteException;

    void queryVipStatus(String purchaseData, OnVerifyPurchaseResult listener) throws RemoteException;

    void queryVipResult(String payOrderId, OnCancelPurchaseOrderResult listener) throws RemoteException;

    void queryRechargeList(GetGiftRechargeInfoListener listener) throws RemoteException;

    public void queryVipByIds(int[] uids, OnGetUserVipQueryResult listener) throws RemoteException;

    /**
     * Service-side base class: a subclass supplies the six methods, and this class turns incoming
     * transactions into calls to them.
     */
    public abstract static class VIPManagerStub extends Binder implements VIPManager {

        /**
         * Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return this
         * object directly to callers in the same process, skipping parceling.
         */
        public VIPManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local object when the binder implements
         * VIPManager in this process. Otherwise it wraps the binder in a new proxy on each call.
         */
        public static VIPManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface intf = binder.queryLocalInterface(DESCRIPTOR);
            if ((intf != null) && (intf instanceof VIPManager)) {
                return (VIPManager) intf;
            } else {
                return new VIPManagerProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by transaction code. Each case first checks the interface token, then reads
         * the arguments in exactly the order the matching proxy method wrote them; moving one read
         * or write shifts every later value. Returns true for handled codes.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean success = true;
            switch (code) {
            // Lets a client ask which interface this binder implements.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            case CODE_fetchVipInfo:
                // Throws SecurityException if the parcel's token is not DESCRIPTOR, so a parcel
                // built for another interface is rejected before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                // Reads two ints, then five strings, then the listener binder, matching the
                // proxy's fetchVipInfo.
                fetchVipInfo(data.readInt(),
                        data.readInt(),
                        data.readString(),
                        data.readString(),
                        data.readString(),
                        data.readString(),
                        data.readString(),
                        OnGetPurchaseOrderResult.OnGetPurchaseOrderResultStub.asInterface(data.readStrongBinder()));
                // Writes the success header that the proxy's readException consumes. If
                // fetchVipInfo throws, this line is never reached.
                reply.writeNoException();
                break;
            case CODE_queryVipResult:
                data.enforceInterface(DESCRIPTOR);
                queryVipResult(data.readString(), OnCancelPurchaseOrderResult.OnCancelPurchaseOrderResultStub
                        .asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case CODE_queryVipStatus:
                data.enforceInterface(DESCRIPTOR);
                queryVipStatus(data.readString(), OnVerifyPurchaseResult.OnVerifyPurchaseResultStub.asInterface(data
                        .readStrongBinder()));
                reply.writeNoException();
                break;
            case CODE_queryVipByIds:
                data.enforceInterface(DESCRIPTOR);
                // createIntArray reads the length-prefixed array written by writeIntArray; a null
                // array sent by the proxy comes back as null.
                queryVipByIds(data.createIntArray(),
                        OnGetUserVipQueryResult.OnGetUserVipQueryResultStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case CODE_rateVip:
                data.enforceInterface(DESCRIPTOR);
                // Four strings, then the int rate, then the listener, matching the proxy's write
                // order.
                rateVip(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt(),
                        RateVipListener.RateVipListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case CODE_queryRechargeList:
                data.enforceInterface(DESCRIPTOR);
                queryRechargeList(GetGiftRechargeInfoListener.GetGiftRechargeInfoListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            default:
                // Unknown codes fall through to Binder, which handles its own system codes and
                // returns false for the rest.
                success = super.onTransact(code, data, reply, flags);
                break;
            }
            return success;
        }

        /**
         * Client-side VIPManager that turns each method call into one synchronous transaction on
         * the remote binder.
         */
        private static class VIPManagerProxy implements VIPManager {

            /**
             * The binder given to asInterface; every call goes through it, and asBinder hands it
             * back.
             */
            private IBinder remote;

            VIPManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fetchVipInfo(int localVipFlag, int localExpireDate, String paytype, String payChannel, String goodId, String purchaseData, String signature, OnGetPurchaseOrderResult listener) throws RemoteException {
                // Both parcels come from Android's pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(localVipFlag);
                    data.writeInt(localExpireDate);
                    data.writeString(paytype);
                    data.writeString(payChannel);
                    data.writeString(goodId);
                    data.writeString(purchaseData);
                    data.writeString(signature);
                    // A null listener is sent as a null binder rather than failing here.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes this a blocking call: the thread waits until the service's
                    // onTransact returns.
                    remote.transact(CODE_fetchVipInfo, data, reply, 0);
                    // Rethrows any exception the service recorded in the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryVipResult(String payOrderId, OnCancelPurchaseOrderResult listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(payOrderId);
                    // The listener binder always goes last, after the order id.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(CODE_queryVipResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryVipStatus(String purchaseData, OnVerifyPurchaseResult listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(purchaseData);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(CODE_queryVipStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryVipByIds(int[] uids, OnGetUserVipQueryResult listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the length followed by the elements, or a length of -1 for a null
                    // array.
                    data.writeIntArray(uids);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(CODE_queryVipByIds, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rateVip(String FromUid,String payOrderId, String comment, String extraInfo, int rate, RateVipListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(FromUid);
                    data.writeString(payOrderId);
                    data.writeString(comment);
                    data.writeString(extraInfo);
                    // The rate goes after the four strings, which is the position onTransact reads
                    // it from.
                    data.writeInt(rate);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(CODE_rateVip, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryRechargeList(GetGiftRechargeInfoListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // This request carries only the token and the listener binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(CODE_queryRechargeList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Interface token written first in every request and checked by enforceInterface; proxy
         * and stub must agree on it.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.vip.IVIPManager";
        /**
         * Codes run from offset 0 to 5: fetchVipInfo 0, queryVipResult 1, queryVipStatus 2,
         * queryVipByIds 3, rateVip 4, queryRechargeList 5. Any process talking to this one must
         * use the same numbering.
         */
        private static final int CODE_fetchVipInfo = IBinder.FIRST_CALL_TRANSACTION;
        private static final int CODE_queryVipStatus = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int CODE_queryVipByIds = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int CODE_queryVipResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int CODE_rateVip = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int CODE_queryRechargeList = IBinder.FIRST_CALL_TRANSACTION + 5;

    }
}
