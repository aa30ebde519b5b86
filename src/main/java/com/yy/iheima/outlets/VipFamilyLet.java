package com.yy.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.sdk.module.vip.IVIPManager;
import com.yy.sdk.module.vip.IVipFeedbackAndShareQueryListener;
import com.yy.sdk.module.vip.QueryFamilyPhoneListener;
import com.yy.sdk.module.vip.SetFamilyPhoneListener;
import com.yy.sdk.module.vip.VipChargeListener;
import com.yy.sdk.util.BaseLogger;

/**
 * The VIP manager's requests of the family-number, VIP guide and VIP feedback screens: the family
 * numbers (read, set), the free VIP time of a charge and a renewal, and the VIP time that a
 * feedback and a share earn. When the service has no VIP manager or the call fails, the listener
 * hears code 9 on the main thread.
 */
public final class VipFamilyLet {
    private static final String TAG = "yymeet-vip";
    private static final int RES_SERVICE_UNAVAILABLE = 9;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One request on the VIP manager. */
    private interface Request {
        void send(IVIPManager mgr) throws RemoteException;
    }

    /** The listener's answer when the request cannot be sent. */
    private interface Failure {
        void notifyFailure() throws RemoteException;
    }

    private VipFamilyLet() {
    }

    /**
     * Sends the request when the service has a VIP manager. When there is none, or the send throws
     * RemoteException, the failure answer is posted instead. A YYServiceUnboundException from
     * getVipManager is not caught here and reaches the caller.
     */
    private static void call(String name, Request request, final Failure failure) throws YYServiceUnboundException {
        IVIPManager mgr = ServiceManagers.getVipManager();
        if (mgr != null) {
            try {
                request.send(mgr);
                // Returning here means a request that went out never also gets the failure answer.
                return;
            } catch (RemoteException e) {
                BaseLogger.warnWithThrowable(TAG, name + " failed", e);
            }
        } else {
            BaseLogger.warn(TAG, "no VIP manager for " + name);
        }
        // The failure is posted, not called inline, so the listener hears it on the main thread
        // after call has returned, whatever thread called.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    failure.notifyFailure();
                } catch (RemoteException e) {
                    // A failure callback that throws is only logged; nothing more is tried.
                    BaseLogger.warnWithThrowable(TAG, "failure callback failed", e);
                }
            }
        });
    }

    /** The user's family numbers and their state. */
    public static void queryFamilyPhones(final QueryFamilyPhoneListener listener) throws YYServiceUnboundException {
        call("queryFamilyPhones", mgr -> mgr.registerRenewWatcher(listener),
                () -> listener.onResult(RES_SERVICE_UNAVAILABLE, 0, null));
    }

    /** Makes the phone the user's family number. */
    public static void setFamilyPhone(final String phone, final SetFamilyPhoneListener listener)
            throws YYServiceUnboundException {
        call("setFamilyPhone", mgr -> mgr.queryPrivilege(phone, listener),
                () -> listener.onResult(RES_SERVICE_UNAVAILABLE));
    }

    /** The free VIP time given with a charge and with a renewal. */
    public static void getChargeFreeTime(final VipChargeListener listener) throws YYServiceUnboundException {
        call("getChargeFreeTime", mgr -> mgr.registerBalanceListener(listener),
                () -> listener.onCode(RES_SERVICE_UNAVAILABLE));
    }

    /** Whether the user gave feedback yet, and the VIP time a feedback and a share earn. */
    public static void queryFeedbackAndShare(final IVipFeedbackAndShareQueryListener listener)
            throws YYServiceUnboundException {
        call("queryFeedbackAndShare", mgr -> mgr.queryFeedbackAndShare(listener),
                () -> listener.onFeedbackResult(RES_SERVICE_UNAVAILABLE, 0, 0, 0));
    }
}
