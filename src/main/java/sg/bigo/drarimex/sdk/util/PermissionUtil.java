package sg.bigo.drarimex.sdk.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * Checks an app-op (by its number, e.g. 27 for recording audio) for this app.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * PERMISSION_GRANTED when the op is allowed (or can't be read), PERMISSION_DENIED when the
     * user switched it off.
     */
    public static int checkPermission(Context context, int op) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Without the AppOps service there is nothing to read, so the op counts as granted.
        if (ops == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        try {
            // checkOpNoThrow is looked up by reflection with an int op number; any failure of
            // lookup or call lands in the catch below.
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(ops, op, Process.myUid(), context.getPackageName());
            // MODE_DEFAULT counts as granted too; every other mode, such as MODE_IGNORED or
            // MODE_ERRORED, gives PERMISSION_DENIED.
            return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        } catch (Exception e) {
            AppLog.w("xhalo-util", "checkOpNoThrow " + op + " failed", e);
            // A failed check also counts as granted, after a warning.
            return PackageManager.PERMISSION_GRANTED;
        }
    }
}
