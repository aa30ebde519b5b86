/*
 * Static entry points that forward call-back dial requests, listener registrations and status
 * queries to the DialbackCallManager held by YYGlobals. Each method fetches the manager first, so
 * it throws YYServiceUnboundException when getDialbackManager does, except fetchCallInfo, which
 * catches it. When the manager is null a method does nothing or returns 0, and only getCallStatus
 * logs it. Most methods wrap the caller's callback in an adapter before handing it to the manager.
 * A RemoteException is printed and swallowed, and only sendRequest and queryDialbackResult then
 * call the caller back with a failure.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListenerAdapter;
import sg.bigo.drarimex.sdk.dialback.AppShareInviteCallback;
import sg.bigo.drarimex.sdk.dialback.AppShareInviteCallbackAdapter;
import sg.bigo.drarimex.sdk.dialback.ConfirmInviteCodeListener;
import sg.bigo.drarimex.sdk.dialback.LazyAdapter;
import sg.bigo.drarimex.sdk.dialback.CallListener;
import sg.bigo.drarimex.sdk.dialback.CallbackRedPacketResListener;
import sg.bigo.drarimex.sdk.dialback.DialbackRedPacketCallbackAdapter;
import sg.bigo.drarimex.sdk.dialback.DialbackCallActivationCallback;
import sg.bigo.drarimex.sdk.dialback.DialbackCallActivationCallbackAdapter;
import sg.bigo.drarimex.sdk.dialback.HostRsp;
import sg.bigo.drarimex.sdk.dialback.DialbackCallManager;
import sg.bigo.drarimex.sdk.dialback.IHostCallbackAdapter;
import sg.bigo.drarimex.sdk.dialback.DialbackCallbackC;
import sg.bigo.drarimex.sdk.dialback.UserCallbackActiveCallbackAdapter;
import sg.bigo.drarimex.sdk.dialback.DialbackCallbackE;
import sg.bigo.drarimex.sdk.dialback.UserMoneyRecordCallbackAdapter;
import sg.bigo.drarimex.sdk.service.BytesResultListener;
import sg.bigo.drarimex.sdk.service.ServiceResultListenerWrapper;

/**
 * Has no per-instance state; every member is static.
 */
public class DialbackCalls {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread; it is shared
     * across the whole class.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Wraps the callback in a UserCallbackActiveCallbackAdapter and registers it with
     * addHangupListener; a failed remote call leaves it unregistered, with only a printed stack
     * trace.
     */
    public static void registerDialbackListener(final DialbackCallbackC callback)
            throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            try {
                manager.addHangupListener(new UserCallbackActiveCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendRequest(final String phoneNum, final BytesResultListener callback)
            throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            // The wrapper is built before the remote call so that the catch block can report
            // failure through the same object.
            ServiceResultListenerWrapper servicecallback = new ServiceResultListenerWrapper(callback);
            try {
                manager.attachService(phoneNum, servicecallback);
            } catch (RemoteException e) {
                // On a failed binder call the caller still hears back through onFailure with code
                // 0; when the manager is null, no callback is made at all.
                servicecallback.onFailure(0);
                e.printStackTrace();
            }
        }
    }

    public static void registerCallListener(
            final CallListener callListener)
                    throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            try {
                // The adapter here is DialbackCallbackStub, which is not imported, so it comes
                // from this package and not from the dialback package.
                manager.addStateListener(new DialbackCallbackStub(callListener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerStateListener(final DialbackCallbackE callback)
            throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            try {
                // Each call wraps the callback in a fresh UserMoneyRecordCallbackAdapter before
                // adding it with addDialbackListener.
                manager.addDialbackListener(new UserMoneyRecordCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void unregisterStateListener(final DialbackCallbackE callback)
            throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            if (null != manager) {
                try {
                    // Asks for removal with a new UserMoneyRecordCallbackAdapter around the
                    // callback, the same wrapping that registerStateListener uses.
                    manager.removeDialbackListener(new UserMoneyRecordCallbackAdapter(callback));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void uploadRecording(final String path, final byte[] encodeBimap,
            final String uuid, final CallbackRedPacketResListener callback)
                    throws YYServiceUnboundException {
        final DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            try {
                // The path, byte array and uuid go to sendPayload as given; the result comes back
                // through a DialbackRedPacketCallbackAdapter, and a failed remote call gives the
                // callback nothing.
                manager.sendPayload(path, encodeBimap, uuid,
                        new DialbackRedPacketCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void queryDialbackResult(final String md5, final DialbackCallActivationCallback callback)
            throws YYServiceUnboundException {
        final DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            DialbackCallActivationCallbackAdapter servicecallback = new DialbackCallActivationCallbackAdapter(callback);
            try {
                manager.registerRecordListener(md5, servicecallback);
            } catch (RemoteException e) {
                // On a failed binder call the adapter is told onResult(0, -1), so the caller gets
                // an answer instead of waiting for one that won't come.
                servicecallback.onResult(0, -1);
                e.printStackTrace();
            }
        }
    }

    public static void fetchCallInfo(final String uuid,
            final HostRsp callback) {
        // Catches YYServiceUnboundException itself, so callers need no handler; an unbound service
        // and a remote failure both end in a printed stack trace, and this method then makes no
        // callback.
        try {
            DialbackCallManager manager = YYGlobals.getDialbackManager();
            if (null != manager) {
                manager.registerHostCallback(uuid, new IHostCallbackAdapter(callback));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static double getPacketLoss() throws YYServiceUnboundException {
        // Returns the manager's getBalance value; 0 stands when the manager is null or the remote
        // call fails, so a caller can't tell a real 0 from a failure.
        double rate = 0;
        final DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager != null) {
            try {
                rate = manager.getBalance();
            } catch (final RemoteException e) {
                e.printStackTrace();
            }
        }
        return rate;
    }

    public static double getAudioLevel() throws YYServiceUnboundException {
        // Returns the manager's getRate value, with the same fallback to 0 when the manager is
        // null or the remote call fails.
        double amp = 0;
        final DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager != null) {
            try {
                amp = manager.getRate();
            } catch (final RemoteException e) {
                e.printStackTrace();
            }
        }
        return amp;
    }

    // Unknown events and failed remote calls yield 0.
    public static int getCallStatus(final int event) throws YYServiceUnboundException {
        final DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager == null) {
            LevelLogUtil.warn("DialbackCallLet ", "Attention DialbackCallManager is null !");
        } else {
            // Event codes map to manager getters: 2 to getErrorCode, 4 to getStatus, 7 to
            // getChannelType and 8 to getRetryCount. For example, getCallStatus(7) returns
            // getChannelType's value, while getCallStatus(5) matches no case and returns 0.
            switch (event) {
                case 2:
                    try {
                        return manager.getErrorCode();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Each break leaves the switch after a failed remote call, so control reaches
                    // return 0 instead of falling into the next case and calling a different
                    // getter.
                    break;
                case 4:
                    try {
                        return manager.getStatus();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        return manager.getChannelType();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    try {
                        return manager.getRetryCount();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return 0;
    }

    public static void subscribeEvent(
            final String uuid, final AppShareGiftFeeListener callback)
                    throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            try {
                // Registers the listener under the given uuid, wrapped in an
                // AppShareGiftFeeListenerAdapter.
                manager.registerCallback(uuid, new AppShareGiftFeeListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setCallMode(
            final int initMutemode, final byte callmode, final ConfirmInviteCodeListener callback)
                    throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            try {
                // Passes both mode values to notifyEvent unchanged; the answer reaches the
                // callback through a LazyAdapter.
                manager.notifyEvent(initMutemode, callmode, new LazyAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerMediaListener(final AppShareInviteCallback callback)
            throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (manager != null) {
            try {
                // addBillListener receives the callback wrapped in an
                // AppShareInviteCallbackAdapter.
                manager.addBillListener(new AppShareInviteCallbackAdapter(callback));
            } catch (final RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The account's money (gold and diamonds) now, for a gift sent or a fee shown. The callback
     * gets the answer on a binder thread.
     */
    public static void requestFeeInfo(final DialbackCallbackE callback) throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            try {
                // Hands the callback to removeDialbackListener directly, without the
                // UserMoneyRecordCallbackAdapter that registerStateListener and
                // unregisterStateListener wrap around it.
                manager.removeDialbackListener(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The account's call-back bill: its total and used amounts with the records behind them.
     */
    public static void queryActivationBill(final DialbackCallbackE callback) throws YYServiceUnboundException {
        DialbackCallManager manager = YYGlobals.getDialbackManager();
        if (null != manager) {
            try {
                // Hands the callback to addDialbackListener directly with no adapter, so the
                // manager receives the caller's own object.
                manager.addDialbackListener(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
