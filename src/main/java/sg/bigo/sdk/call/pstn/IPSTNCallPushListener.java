/*
 * Binder IPC contract through which the PSTN service pushes call bills and link results to a
 * client in another process. Stub is the receiving side: it unpacks incoming transactions and
 * calls onBillPush or onLinkResult. Proxy2 is the sending side: it packs arguments into a Parcel
 * and transacts to the remote binder. Both sides must agree on transaction codes 1 and 2 and on
 * the descriptor string.
 */
package sg.bigo.sdk.call.pstn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.Pstn2PstnBillData;

public interface IPSTNCallPushListener extends IInterface {
    void onBillPush(Pstn2PstnBillData billData) throws RemoteException;

    void onLinkResult(int sid, int resCode) throws RemoteException;

    public abstract static class Stub extends Binder implements IPSTNCallPushListener {

        public Stub() {
            this.attachInterface(this, "sg.bigo.sdk.call.pstn.IPSTNCallPushListener");
        }

        /**
         * Returns the local Stub itself when the binder lives in this process, so calls skip
         * marshalling; otherwise it wraps the binder in Proxy2. A null binder yields null.
         */
        public static IPSTNCallPushListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("sg.bigo.sdk.call.pstn.IPSTNCallPushListener");
                return iInterface != null && iInterface instanceof IPSTNCallPushListener ? (IPSTNCallPushListener)iInterface : new Proxy2(iBinder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flag) throws RemoteException {
            Pstn2PstnBillData billData;
            switch (code) {
                case 1:
                    // Rejects the parcel when its interface token does not match the descriptor,
                    // before any data is read.
                    parcel.enforceInterface("sg.bigo.sdk.call.pstn.IPSTNCallPushListener");
                    billData = null;
                    // A leading int says whether bill data follows: 0 means null. This matches
                    // what Proxy2.onBillPush writes.
                    if (parcel.readInt() != 0) {
                        billData = Pstn2PstnBillData.CREATOR.createFromParcel(parcel);
                    }
                    this.onBillPush(billData);
                    return true;
                case 2:
                    parcel.enforceInterface("sg.bigo.sdk.call.pstn.IPSTNCallPushListener");
                    // Java evaluates arguments left to right, so the first int read becomes sid,
                    // matching the write order in Proxy2.onLinkResult.
                    this.onLinkResult(parcel.readInt(), parcel.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.sdk.call.pstn.IPSTNCallPushListener");
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flag);
            }
        }
        private static class Proxy2 implements IPSTNCallPushListener {
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onBillPush(Pstn2PstnBillData billData) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("sg.bigo.sdk.call.pstn.IPSTNCallPushListener");
                    if (billData != null) {
                        parcel.writeInt(1);
                        billData.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // Flag 1 is IBinder.FLAG_ONEWAY: transact returns without waiting for the
                    // receiver, which is why no reply parcel is passed.
                    this.remote.transact(1, parcel, null, 1);
                } finally {
                    // The parcel is recycled even when transact throws.
                    parcel.recycle();
                }
            }

            @Override
            public void onLinkResult(int callerSid, int result) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("sg.bigo.sdk.call.pstn.IPSTNCallPushListener");
                    parcel.writeInt(callerSid);
                    parcel.writeInt(result);
                    this.remote.transact(2, parcel, null, 1);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
