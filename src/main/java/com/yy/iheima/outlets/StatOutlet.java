/*
 * Sends statistics events to the stat service obtained from ServiceStatus, each through
 * StatService.report with fixed leading numbers plus a per-method code and text. reportEvent lets
 * YYServiceUnboundException escape to its caller. The other methods catch it, leave the service
 * null and return quietly, so they can be called when the service may not be bound.
 * RemoteException is printed and dropped everywhere.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.stat.StatService;

public class StatOutlet {
    private static final String TAG = StatOutlet.class.getSimpleName();

    public static void reportEvent() throws YYServiceUnboundException {
        StatService mgr = ServiceStatus.getStatService();
        try {
            // Passes only fixed values and a null text, so every call produces an identical
            // report.
            if (mgr != null) mgr.report(1, 1, 0, 0, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportError(String info) {
        StatService mgr = null;
        try {
            mgr = ServiceStatus.getStatService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            // Passes 200 as the fourth argument where reportErrorCode passes the caller's err;
            // otherwise the two calls match.
            if (mgr != null) mgr.report(1, 2, 0, 200, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportErrorCode(String info, int err) {
        StatService mgr = null;
        try {
            mgr = ServiceStatus.getStatService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            if (mgr != null) mgr.report(1, 2, 0, err, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void flush() {
        StatService mgr = null;
        try {
            mgr = ServiceStatus.getStatService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            // Asks the service to flush whatever it has queued; an unbound service makes this a
            // silent no-op.
            if (mgr != null) mgr.flush();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportPredictedSavedName(String phoneNumber, String predictedName, String savedName) {
        StatService mgr = null;
        try {
            mgr = ServiceStatus.getStatService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The message joins the three strings with '>', so "a", "b", "c" becomes "a>b>c". It is
        // built before the checks below, so a null input first becomes the text "null" but is then
        // rejected.
        String message = phoneNumber + ">" + predictedName + ">" + savedName;
        // Nothing is logged or sent unless a service was obtained and all three strings are
        // non-empty.
        if (mgr == null || TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(predictedName) || TextUtils.isEmpty(savedName)) {
            return;
        }
        BaseLogger.debug(TAG, "sendPredictedAndSavedNameStats()" + message);
        try {
            if (mgr != null) mgr.report(1, 11, 0, 0, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
