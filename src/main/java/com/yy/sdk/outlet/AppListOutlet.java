package com.yy.sdk.outlet;

import com.yy.iheima.msgapp.AppListListener;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

/**
 * Stand-in for the app recommendation service that serves the message-app and recommended-app
 * lists page by page: the service has no request for it, so each fetch (while the service is
 * bound) is answered on the main thread as one that got no answer (13), and the callers keep the
 * stored pages.
 */
public final class AppListOutlet {
    private static final String TAG = "AppListOutlet";

    /** The reason told when the list service gives no answer. */
    public static final int RES_NO_ANSWER = 13;

    private AppListOutlet() {
    }

    /** Asks for page pageNum of the list of the given type, stored with version lastVersion. */
    public static void fetchAppList(int type, int pageNum, long lastVersion, final AppListListener listener)
            throws YYServiceUnboundException {
        // The return value is unused; the call only lets an unbound service throw
        // YYServiceUnboundException before anything is logged or posted.
        ServiceStatus.getService();
        BaseLogger.info(TAG, "fetchAppList type=" + type + " page=" + pageNum + " version=" + lastVersion);
        // A null listener gets the log line and nothing else.
        if (listener == null) {
            return;
        }
        // Posted rather than called, so the listener always hears on the main thread, even when
        // the caller is on another.
        ThreadUtil.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onAppListFailed(RES_NO_ANSWER);
            }
        });
    }
}
