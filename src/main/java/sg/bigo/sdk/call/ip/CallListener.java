/*
 * Carries call events from one process to another over Android Binder. A sender gets a
 * CallListener from Stub.asInterface. For a binder in the same process that is the local object,
 * called directly. Otherwise it is a Proxy2, which packs each event into a Parcel and sends it
 * under its own transaction code, 1 to 15. On the receiving side Stub.onTransact checks the
 * interface token, reads the arguments back in the order they were written and calls the matching
 * method of the concrete Stub subclass. Every proxy call is one-way, so senders do not wait and
 * get nothing back from the listener.
 */
package sg.bigo.sdk.call.ip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

public interface CallListener extends IInterface {

    /**
     * Base class for listener implementations: it registers itself under DESCRIPTOR so in-process
     * callers can find it, and onTransact turns each incoming parcel into a call of one of the
     * abstract event methods.
     */
    public static abstract class Stub extends Binder implements CallListener {
        /**
         * Interface token that each parcel starts with and enforceInterface checks; the proxy
         * methods spell out the same text literally, so the two must change together.
         */
        private static final String DESCRIPTOR = "sg.bigo.sdk.call.ip.ICallListener";

        /**
         * Sender-side implementation for a listener in another process; each method writes the
         * token, then its arguments, then issues a one-way transact with no reply parcel.
         */
        private static class Proxy2 implements CallListener {
            /**
             * Binder of the remote listener, handed back unchanged by asBinder.
             */
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onAlerting(CallAlertingInfo info) throws RemoteException {
                // Parcels come from a shared pool; the finally block returns this one on every
                // exit path, including when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    // The token must come first, because the receiver's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    // Null-safe layout for a parcelable: a 1 marker followed by the object's own
                    // fields, or a lone 0 for null. Case 1 of onTransact reads the marker before
                    // deciding whether to call CREATOR, so both sides must keep this shape.
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY: transact returns once the data is queued, the
                    // reply parcel stays null and nothing the listener does is reported back here.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onReject(CallRejectInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 2 is the number onTransact maps to onReject; each code must match on
                    // both sides.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onAccept(CallAcceptInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 3, handled by onAccept.
                    this.remote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onEnd(CallEndInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 4, handled by onEnd.
                    this.remote.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onStartAv(CallStartAVInfo avInfo, PYYMediaServerInfo media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    // Two parcelables in a row, each behind its own presence marker; case 5 reads
                    // them in the same order, so avInfo must stay first.
                    if (avInfo != null) {
                        _data.writeInt(1);
                        avInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (media != null) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onToggle(int segId, boolean micOpen) throws RemoteException {
                // Booleans travel as ints: true is written as 1 and false as 0, and the receiver
                // treats any nonzero value as true.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    _data.writeInt(segId);
                    if (!micOpen) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    this.remote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onStartUiInfo(CallStartUIInfo uiInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    if (uiInfo != null) {
                        _data.writeInt(1);
                        uiInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 7 goes to onStartUiInfo, while onStartUi takes the same argument type
                    // under code 13, so only the code tells the receiver which method to call.
                    this.remote.transact(7, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onExchange(CallExChangeInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 8, handled by onExchange.
                    this.remote.transact(8, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onMediaServer(int segId, PYYMediaServerInfo media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    // The plain int is written before the presence marker, matching case 9: segId,
                    // then the marker, then the media info if the marker is nonzero.
                    _data.writeInt(segId);
                    if (media != null) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(9, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onCode(int segId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    _data.writeInt(segId);
                    this.remote.transact(10, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onTimedCode(int segId, int code, long extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    _data.writeInt(segId);
                    _data.writeInt(code);
                    // Layout for code 11 is int segId, int code, long extra; reordering these
                    // writes without changing case 11 would hand the listener wrong values.
                    _data.writeLong(extra);
                    this.remote.transact(11, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onTextual(int segId, String data, int code1, long code2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    _data.writeInt(segId);
                    // writeString accepts null, and readString gives null back for it, so the
                    // string needs no presence marker.
                    _data.writeString(data);
                    _data.writeInt(code1);
                    _data.writeLong(code2);
                    this.remote.transact(12, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onStartUi(CallStartUIInfo uiInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    if (uiInfo != null) {
                        _data.writeInt(1);
                        uiInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 13, handled by onStartUi.
                    this.remote.transact(13, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFlagged(int segId, int code, boolean flagged) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    _data.writeInt(segId);
                    _data.writeInt(code);
                    // flagged goes last as 1 or 0 after segId and code, and case 14 reads the
                    // three values in that order.
                    if (!flagged) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    this.remote.transact(14, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onConfigs(MssdkCallConfigsInfo configs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.call.ip.ICallListener");
                    if (configs != null) {
                        _data.writeInt(1);
                        configs.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 15, handled by onConfigs.
                    this.remote.transact(15, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object as the local implementation for DESCRIPTOR, which lets asInterface
         * skip parceling when sender and listener share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the binder's own CallListener when one is registered
         * under DESCRIPTOR, and otherwise a new Proxy2 around it; each call with a remote binder
         * builds a fresh proxy.
         */
        public static CallListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // A local interface under the same descriptor but of another type fails the instanceof
            // test, and the binder is then used through a proxy like a remote one.
            if (iin == null || !(iin instanceof CallListener)) {
                return new Proxy2(binder);
            }
            return (CallListener) iin;
        }

        /**
         * A Stub is its own Binder, so the object handed out is the one whose onTransact receives
         * the calls.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean flagged;
            boolean micOpen;
            PYYMediaServerInfo mediaInfo;
            switch (code) {
                case 1:
                    CallAlertingInfo alertingInfo;
                    // Checks that the parcel starts with DESCRIPTOR and moves past it; a parcel
                    // with another token makes it throw instead of reading the payload.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero marker means an object follows; for 0 the listener receives
                    // null.
                    if (data.readInt() != 0) {
                        alertingInfo = CallAlertingInfo.CREATOR.createFromParcel(data);
                    } else {
                        alertingInfo = null;
                    }
                    onAlerting(alertingInfo);
                    return true;
                case 2:
                    CallRejectInfo rejectInfo;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        rejectInfo = CallRejectInfo.CREATOR.createFromParcel(data);
                    } else {
                        rejectInfo = null;
                    }
                    onReject(rejectInfo);
                    return true;
                case 3:
                    CallAcceptInfo acceptInfo;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        acceptInfo = CallAcceptInfo.CREATOR.createFromParcel(data);
                    } else {
                        acceptInfo = null;
                    }
                    onAccept(acceptInfo);
                    return true;
                case 4:
                    CallEndInfo endInfo;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        endInfo = CallEndInfo.CREATOR.createFromParcel(data);
                    } else {
                        endInfo = null;
                    }
                    onEnd(endInfo);
                    return true;
                case 5:
                    CallStartAVInfo avInfo;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        avInfo = CallStartAVInfo.CREATOR.createFromParcel(data);
                    } else {
                        avInfo = null;
                    }
                    // The second marker is read only after the first object has been fully
                    // consumed, matching the proxy's write order.
                    if (data.readInt() != 0) {
                        mediaInfo = PYYMediaServerInfo.CREATOR.createFromParcel(data);
                    } else {
                        mediaInfo = null;
                    }
                    onStartAv(avInfo, mediaInfo);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    int toggleSegId = data.readInt();
                    // Nonzero counts as true, though the proxy only ever writes 1 or 0.
                    micOpen = data.readInt() != 0;
                    onToggle(toggleSegId, micOpen);
                    return true;
                case 7:
                    CallStartUIInfo uiInfo;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        uiInfo = CallStartUIInfo.CREATOR.createFromParcel(data);
                    } else {
                        uiInfo = null;
                    }
                    onStartUiInfo(uiInfo);
                    return true;
                case 8:
                    CallExChangeInfo exchangeInfo;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        exchangeInfo = CallExChangeInfo.CREATOR.createFromParcel(data);
                    } else {
                        exchangeInfo = null;
                    }
                    onExchange(exchangeInfo);
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    int mediaSegId = data.readInt();
                    if (data.readInt() != 0) {
                        mediaInfo = PYYMediaServerInfo.CREATOR.createFromParcel(data);
                    } else {
                        mediaInfo = null;
                    }
                    onMediaServer(mediaSegId, mediaInfo);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    onCode(data.readInt());
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads run in the order segId,
                    // code, extra in which the proxy wrote them.
                    onTimedCode(data.readInt(), data.readInt(), data.readLong());
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    // The same left-to-right evaluation keeps segId, data, code1 and code2 in
                    // write order.
                    onTextual(data.readInt(), data.readString(), data.readInt(), data.readLong());
                    return true;
                case 13:
                    CallStartUIInfo startUiInfo;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        startUiInfo = CallStartUIInfo.CREATOR.createFromParcel(data);
                    } else {
                        startUiInfo = null;
                    }
                    onStartUi(startUiInfo);
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    int flagSegId = data.readInt();
                    int flagCode = data.readInt();
                    flagged = data.readInt() != 0;
                    onFlagged(flagSegId, flagCode, flagged);
                    return true;
                case 15:
                    MssdkCallConfigsInfo configsInfo;
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        configsInfo = MssdkCallConfigsInfo.CREATOR.createFromParcel(data);
                    } else {
                        configsInfo = null;
                    }
                    onConfigs(configsInfo);
                    return true;
                // This value equals IBinder.INTERFACE_TRANSACTION; the descriptor is written into
                // reply so a caller can ask which interface the binder implements.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Binder's own handling covers its system codes and returns false for any code
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onAccept(CallAcceptInfo callAcceptInfo) throws RemoteException;

    void onAlerting(CallAlertingInfo callAlertingInfo) throws RemoteException;

    void onCode(int segId) throws RemoteException;

    void onConfigs(MssdkCallConfigsInfo mssdkCallConfigsInfo) throws RemoteException;

    void onEnd(CallEndInfo callEndInfo) throws RemoteException;

    void onExchange(CallExChangeInfo callExChangeInfo) throws RemoteException;

    void onFlagged(int segId, int code, boolean flagged) throws RemoteException;

    void onMediaServer(int segId, PYYMediaServerInfo pYYMediaServerInfo) throws RemoteException;

    void onReject(CallRejectInfo callRejectInfo) throws RemoteException;

    void onStartAv(CallStartAVInfo callStartAVInfo, PYYMediaServerInfo pYYMediaServerInfo) throws RemoteException;

    void onStartUi(CallStartUIInfo callStartUIInfo) throws RemoteException;

    void onStartUiInfo(CallStartUIInfo callStartUIInfo) throws RemoteException;

    void onTextual(int segId, String data, int code1, long code2) throws RemoteException;

    void onTimedCode(int segId, int code, long extra) throws RemoteException;

    void onToggle(int segId, boolean micOpen) throws RemoteException;
}
