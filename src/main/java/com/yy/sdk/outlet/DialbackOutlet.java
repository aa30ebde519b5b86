/*
 * Static facade over the dial-back manager that ServiceStatus hands out from the bound service.
 * Each method looks the manager up again, makes one remote call, and turns a null manager or a
 * RemoteException into a default (0, false, or nothing done) instead of an error; only
 * YYServiceUnboundException reaches callers, and setPeerListener catches even that. Listener
 * methods wrap the caller's object in a stub before passing it on. fetchDialbackStat chains the
 * pieces: it registers a pull, then on its answer reads six getters and passes them together to an
 * IDialbackStatListener.
 */
package com.yy.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.dialback.AppShareInvitePullListener;
import com.yy.sdk.dialback.CallStateCallback;
import com.yy.sdk.dialback.CallbackActivationCodeResListener;
import com.yy.sdk.dialback.CallbackActiveResListener;
import com.yy.sdk.dialback.CallbackPullInviteResListener;
import com.yy.sdk.dialback.DialbackCallback;
import com.yy.sdk.dialback.DialbackDataCallback;
import com.yy.sdk.dialback.DialbackListener;
import com.yy.sdk.dialback.DialbackEventListenerStub;
import com.yy.sdk.dialback.DialbackListenerStub;
import com.yy.sdk.dialback.DialbackRedPacketCallback;
import com.yy.sdk.dialback.DialbackRetryListenerStub;
import com.yy.sdk.dialback.HostRsp;
import com.yy.sdk.dialback.IDialbackCallManager;
import com.yy.sdk.dialback.IHostResultAdapter;
import com.yy.sdk.dialback.PullCallback;
import com.yy.sdk.dialback.PullInviteCallback;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.sdk.service.DialbackRequestCallbackStub;

public class DialbackOutlet {
    /**
     * Bound to the main looper and shared with DialbackCallbackAdapter, which posts each
     * notification through it so the caller's callback runs on the main thread; it is created when
     * the class loads.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns mgr.getLastError(); a null manager and a RemoteException both give 0, which a caller
     * cannot tell apart from a real 0.
     */
    public static int getDialbackCount() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return 0;
        }
        try {
            return mgr.getLastError();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns mgr.getCallState(), which tellStat passes as the fifth figure; it falls back to 0
     * like the other getters.
     */
    public static int getDialbackPort() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return 0;
        }
        try {
            return mgr.getCallState();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns mgr.getNetworkType(), the fourth figure tellStat passes; 0 when there is no manager
     * or the remote call fails.
     */
    public static int getDialbackRetries() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return 0;
        }
        try {
            return mgr.getNetworkType();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns mgr.getDialbackStatus(), the last figure tellStat passes; 0 on the same failures.
     */
    public static int getDialbackLimit() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return 0;
        }
        try {
            return mgr.getDialbackStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns mgr.getLineCount(), which tellStat does not read; 0 when there is no manager or the
     * remote call fails.
     */
    public static int getDialbackLevel() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return 0;
        }
        try {
            return mgr.getLineCount();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Picks the remote getter by flag: 2 reads getRetryCount, 4 getTimeout, 7 getSessionId and 8
     * getPort. Any other flag, for example 3, returns 0 without a remote call. The manager lookup
     * runs first, so a null manager logs the warning whatever the flag.
     */
    public static int getDialbackInfo(int flag) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            BaseLogger.warn("DialbackCallLet ", "Attention IDialbackCallManager is null !");
            return 0;
        }
        switch (flag) {
            case 2:
                try {
                    return mgr.getRetryCount();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return 0;
                }
            case 4:
                try {
                    return mgr.getTimeout();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return 0;
                }
            case 7:
                try {
                    return mgr.getSessionId();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return 0;
                }
            case 8:
                try {
                    return mgr.getPort();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Returns false when no manager is bound or the remote call fails, otherwise mgr.isRunning().
     */
    public static boolean isDialbackActive() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return false;
        }
        try {
            return mgr.isRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns mgr.getVersion(), the first figure tellStat passes after the error code.
     */
    public static int getDialbackState() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return 0;
        }
        try {
            return mgr.getVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns mgr.getChannelCount(), the second figure in tellStat's list.
     */
    public static int getDialbackMode() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return 0;
        }
        try {
            return mgr.getChannelCount();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns mgr.getPriority(), the third figure in tellStat's list.
     */
    public static int getDialbackTimeout() throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr == null) {
            return 0;
        }
        try {
            return mgr.getPriority();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Wraps the callback in a DialbackCallbackAdapter even when it is null, and the adapter then
     * drops notifications. With no manager nothing is registered and the caller is not told.
     */
    public static void setDialbackCallback(DialbackCallback callback) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            try {
                mgr.registerCallback(new DialbackCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a DialbackListenerStub through registerHostListener; a missing manager or a
     * RemoteException silently leaves nothing registered.
     */
    public static void setDialbackListener(CallbackActiveResListener callback) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            try {
                mgr.registerHostListener(new DialbackListenerStub(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the call for myPhone with a stub around the callback. If the remote call throws, the
     * stub's onResult(0) runs at once so the request still gets an answer; a null manager gives no
     * answer at all.
     */
    public static void requestDialback(String myPhone, DialbackRequestCallback callback) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            DialbackRequestCallbackStub cb = new DialbackRequestCallbackStub(callback);
            try {
                mgr.startCall(myPhone, cb);
            } catch (RemoteException e) {
                cb.onResult(0);
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered through registerEventListener wrapped in PullInviteCallback; failures are only
     * printed.
     */
    public static void setDialbackStateListener(CallbackPullInviteResListener listener) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            try {
                mgr.registerEventListener(new PullInviteCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls notifyCallState with a PullCallback and the byte 1. getBalance and start route here,
     * while fetchDialbackStat makes the same remote call directly with its own callback.
     */
    public static void setDialbackCallStateListener(CallStateCallback listener) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            try {
                mgr.notifyCallState(new PullCallback(listener), (byte) 1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes toPhone, the uid bytes and numType unchanged to sendMessage, with the listener
     * wrapped in a DialbackRedPacketCallback.
     */
    public static void sendDialbackData(String toPhone, byte[] uid, String numType, DialbackDataCallback listener) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            try {
                mgr.sendMessage(toPhone, uid, numType, new DialbackRedPacketCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes countryCode and phoneNum to bindHandler. A RemoteException is answered locally
     * through the stub as onResult(0, -1, 0); a null manager gets no answer.
     */
    public static void startDialback(String countryCode, int phoneNum, CallbackActivationCodeResListener listener) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            DialbackRetryListenerStub cb = new DialbackRetryListenerStub(listener);
            try {
                mgr.bindHandler(countryCode, phoneNum, cb);
            } catch (RemoteException e) {
                cb.onResult(0, -1, 0);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends mode through mgr.isSupported; nothing comes back to the caller and failures are only
     * printed.
     */
    public static void setDialbackMode(int mode) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            try {
                mgr.isSupported(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a DialbackEventListenerStub through registerStateListener; failures are only
     * printed.
     */
    public static void setDialbackEventListener(AppShareInvitePullListener listener) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        if (mgr != null) {
            try {
                mgr.registerStateListener(new DialbackEventListenerStub(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pulls the user's dial-back charge from the server; the callback hears the pulled figures
     * (the VIP share fee last), and the getters above read them afterwards.
     */
    public static void getBalance(CallStateCallback callback) throws YYServiceUnboundException {
        // Only forwards to setDialbackCallStateListener; no figures are read here.
        setDialbackCallStateListener(callback);
    }

    /** Refreshes the charge after a reward was granted; the listener may be null. */
    public static void start(DialbackListener listener) throws YYServiceUnboundException {
        // The listener is passed on as a CallStateCallback, so it ends in the same notifyCallState
        // call.
        getBalance(listener);
    }

    /**
     * Pulls the charge and hands the listener the figures the getters read: total, used this
     * month, left, VIP charge, permanent charge and VIP trial times. A pull that fails hands the
     * failure code with the figures kept from before.
     */
    public static void fetchDialbackStat(final IDialbackStatListener listener) throws YYServiceUnboundException {
        IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
        // The listener must not be null, since every path calls it; here, with no manager,
        // onYYServiceDied takes the place of any stat.
        if (mgr == null) {
            listener.onYYServiceDied();
            return;
        }
        try {
            // Both outcomes end in tellStat: onResult ignores all its arguments and reports error
            // 0, and onError reports its reason. For example, onError(5) gives
            // onGetDialbackStat(5, ...) with the six getters read again.
            mgr.notifyCallState(new PullCallback(new CallStateCallback() {
                @Override
                public void onResult(int callId, int state, int reserve1, int reserve2, java.util.Map extras, int seqId) {
                    tellStat(listener, 0);
                }

                @Override
                public void onError(int reason) {
                    tellStat(listener, reason);
                }
            }), (byte) 1);
        } catch (RemoteException e) {
            // A RemoteException while registering is reported the same way as a missing manager.
            e.printStackTrace();
            listener.onYYServiceDied();
        }
    }

    /**
     * Reads the six figures in the order the listener takes them: version, channel count,
     * priority, network type, call state, dialback status. Each getter looks the manager up again,
     * so losing the binding midway turns the whole report into onYYServiceDied, while one getter's
     * remote failure only makes that figure 0.
     */
    static void tellStat(IDialbackStatListener listener, int err) {
        try {
            listener.onGetDialbackStat(err, getDialbackState(), getDialbackMode(), getDialbackTimeout(),
                    getDialbackRetries(), getDialbackPort(), getDialbackLimit());
        } catch (YYServiceUnboundException e) {
            listener.onYYServiceDied();
        }
    }

    /**
     * Unlike the other methods, this one catches YYServiceUnboundException itself. With no
     * manager, an unbound service or a RemoteException, nothing is reported to the HostRsp
     * listener here.
     */
    public static void setPeerListener(final String from, HostRsp listener) {
        try {
            IDialbackCallManager mgr = ServiceStatus.getDialbackManager();
            if (mgr != null) {
                mgr.requestDialback(from, new IHostResultAdapter(listener));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
