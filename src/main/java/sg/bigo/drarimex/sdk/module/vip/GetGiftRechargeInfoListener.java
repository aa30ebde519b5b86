package sg.bigo.drarimex.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback delivering the recharge products (VIP packages and gift coins) on sale, with the result code.
 */
public interface GetGiftRechargeInfoListener extends IInterface {
    /**
     * The list arrives as null when the sender passed null, so implementations must allow for it.
     */
    void onGetGiftRechargeInfo(int result, List<VRechargeInfo> recharges) throws RemoteException;

    abstract class GetGiftRechargeInfoListenerStub extends Binder implements GetGiftRechargeInfoListener {
        /**
         * Sent by the Proxy as the interface token and checked by enforceInterface in the stub.
         * Both ends must hold the same string, or every call is rejected.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.vip.GetGiftRechargeInfoListener";
        static final int TRANSACTION_onGetGiftRechargeInfo = 1;

        public GetGiftRechargeInfoListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Within one process this returns the stub itself, so calls skip marshalling. Otherwise
         * the binder is wrapped in a Proxy.
         */
        public static GetGiftRechargeInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetGiftRechargeInfoListener) {
                return (GetGiftRechargeInfoListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onGetGiftRechargeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in exactly the order the Proxy writes them: the result
                    // first, then the list.
                    int _result = data.readInt();
                    List<VRechargeInfo> _recharges = data.createTypedArrayList(VRechargeInfo.CREATOR);
                    onGetGiftRechargeInfo(_result, _recharges);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetGiftRechargeInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGetGiftRechargeInfo(int result, List<VRechargeInfo> recharges) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeTypedList(recharges);
                    // Flag 0 makes the call synchronous. readException then rethrows whatever the
                    // remote side reported, and finally recycles both parcels either way.
                    mRemote.transact(TRANSACTION_onGetGiftRechargeInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
