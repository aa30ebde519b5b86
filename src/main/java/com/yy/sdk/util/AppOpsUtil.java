package com.yy.sdk.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;

/**
 * Reads the app-op mode of this app for an op number (4 read contacts, 6 read call log, 27 record
 * audio): 0 allowed, 1 ignored, 2 errored; 0 when the system cannot tell.
 */
public final class AppOpsUtil {

    private AppOpsUtil() {
    }

    public static int checkOp(Context context, int op) {
        try {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager == null) {
                return AppOpsManager.MODE_ALLOWED;
            }
            // The method is looked up by reflection. A missing method or a refused check falls to
            // the catch and reads as allowed.
            Method m = manager.getClass().getMethod("checkOp", int.class, int.class, String.class);
            // Outside a binder call this is the app's own uid. Inside one it is the caller's uid.
            Object mode = m.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer ? (Integer) mode : AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            BaseLogger.warn("yymeet-util", "checkOp " + op + " failed", e);
            return AppOpsManager.MODE_ALLOWED;
        }
    }
}
