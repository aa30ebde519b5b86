package sg.bigo.xhalo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.advert.AdvertManager;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * What follows a sign-up or log-in: the first start after an update, the opening of the main
 * screen with what the flow passes on, and the data loaded ahead of it.
 */
public class ConnectivityUtil {
    static final String TAG = "xhalo-launch";

    /** Status of the launch: after a log-in, after a sign-up, or from the splash. */
    public static final int STATUS_LOGIN = 0;
    public static final int STATUS_REGISTER = 1;
    public static final int STATUS_SPLASH = 2;

    /**
     * True when the installed version is newer than the one stored, which is then raised; the
     * first start of all (nothing stored) counts as an update.
     */
    public static boolean handleAppUpdate(Context context) {
        // Without a context nothing is read or stored, and no update is reported.
        if (context == null) {
            return false;
        }
        int stored = AppPrefs.getVersionCode(context);
        // Starts equal to the stored version, so if the package lookup fails the comparison below
        // reports no update.
        int installed = stored;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installed = info.versionCode;
        } catch (Exception e) {
            LevelLogUtil.warn(TAG, "no package info:" + e);
        }
        // Only a strictly higher version counts: the same version or a lower one leaves the stored
        // value as it is and returns false.
        if (installed > stored) {
            LevelLogUtil.info(TAG, "update version " + stored + ">" + installed);
            AppPrefs.setVersionCode(context, installed);
            return true;
        }
        return false;
    }

    /**
     * Opens the main screen for the given status, marking the account as running; true when it
     * was opened.
     */
    public static boolean launch(Activity activity, int status) {
        return launch(status, activity, null);
    }

    /** The same, with a deep link the main screen opens next. */
    public static boolean launch(int status, Activity activity, String deeplink) {
        if (activity == null) {
            return false;
        }
        AppPrefs.setRunningStatus(activity, 4);
        AdvertManager.getInstance(activity.getApplicationContext()).resetLastUpdate();
        Intent intent = new Intent(activity, FragmentTabs.class);
        intent.putExtra("tab", "rooms");
        // True only for STATUS_SPLASH; log-in, sign-up and any other value send false.
        intent.putExtra("from_splash", status == STATUS_SPLASH);
        if (status == STATUS_REGISTER) {
            intent.putExtra("extra_come_from_regist", true);
        }
        // A null or empty deep link adds no extra.
        if (!TextUtils.isEmpty(deeplink)) {
            intent.putExtra("extra_deeplink", deeplink);
        }
        activity.startActivity(intent);
        return true;
    }

    /** Loads the call log of the signed-in account ahead of the main screen. */
    public static void preloadData() {
        LevelLogUtil.info(TAG, "preload data");
        // A reload is skipped while a load is under way, so repeated calls start no second load.
        if (!CallLogManager.getInstance().isLoading()) {
            CallLogManager.getInstance().reload();
        }
    }
}
