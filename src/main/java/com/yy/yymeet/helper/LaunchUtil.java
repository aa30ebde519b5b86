/*
 * Drives app start-up. handleAppUpdate compares the stored version code with the installed one,
 * sets per-upgrade preference flags and records in the static firstLaunch flag whether this is a
 * first run; isFirstLaunch reads that flag. The launch methods all go through
 * launchWithDeeplinkOption, which records a running status, resets the advert update time and
 * builds the Bundle that showNextPage uses to open FragmentTabs. preloadData warms the request,
 * contact and call-log caches.
 */
package com.yy.yymeet.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ads.AdvertManager;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.contacts.cache.GroupRequestHelper;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.external.ExternalRouter;

public class LaunchUtil {

    /**
     * Written only by handleAppUpdate, and only once it gets past its early returns; otherwise it
     * stays false.
     */
    private static boolean firstLaunch = false;

    public static boolean handleAppUpdate(Context ctx) {
        // Returns false without touching preferences when a user is already current or ctx is
        // null.
        if (ExternalRouter.getInstance().getCurrentUser() != null) {
            return false;
        }
        if (ctx == null) {
            return false;
        }

        int prevVer = AppPreferences.getSpVersonCode2(ctx);
        firstLaunch = prevVer == 0;

        int appVer = prevVer;
        // If the package lookup fails, appVer stays equal to prevVer and the method reports no
        // update.
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            appVer = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean updated;
        if (appVer > prevVer) {
            updated = true;
            BaseLogger.info("mark", "update version " + prevVer + ">" + appVer);
            // prevVer 0 means no version was stored; that case counts as a fresh install and only
            // gets the ad-earn tutorial flag here.
            if (prevVer != 0) {
                // The ranges are checked from the oldest version up, and only one branch runs. For
                // example, prevVer 3500 skips the first branch and takes the second, which sets
                // the switch fetch time and the ad-earn flag. 10800000 ms is three hours, so the
                // last switch fetch is dated three hours back.
                if (prevVer <= 3447) {
                    AppPreferences.setUserInfoBoolean(ctx, "show_personal_profile_tutorial", true);
                    AppPreferences.setUserInfoBoolean(ctx, "show_profile_gold_bean_tutorial", true);
                    AppPreferences.setUserInfoBoolean(ctx, "show_profile_silver_bean_tutorial", true);
                    AppPreferences.setLastFetchSwitches(ctx, System.currentTimeMillis() - 10800000L);
                } else if (prevVer <= 3514) {
                    AppPreferences.setLastFetchSwitches(ctx, System.currentTimeMillis() - 10800000L);
                    AppPreferences.setUserInfoBoolean(ctx, "show_ad_earn_bean_tutorial", true);
                } else if (prevVer <= 3545) {
                    AppPreferences.setUserInfoBoolean(ctx, "show_ad_earn_bean_tutorial", true);
                }
                AppPreferences.setDailyFetchFlag(ctx, false);
            } else {
                AppPreferences.setUserInfoBoolean(ctx, "show_ad_earn_bean_tutorial", true);
            }
            AppPreferences.setUserInfoBoolean(ctx, "show_ad_youmi_tutorial", true);
            HttpConfig.update(ctx);
            // The new version is stored last, so a second call returns false and the upgrade steps
            // run once per version.
            AppPreferences.setSpVersonCode2(ctx, appVer);
        } else {
            updated = false;
        }

        return updated;
    }

    public static void showNextPage(int status, Activity activity, Bundle bundle) {
        // Status 0 and 1 open the main UI after login, 2 opens FragmentTabs on the keypad tab, and
        // any other value opens nothing.
        switch (status) {
        case 0:
        case 1:
            FragmentTabs.startMainUiAfterLogin(activity, true, bundle);
            break;
        case 2:
            final Intent intent = new Intent(activity, FragmentTabs.class);
            Log.i("mark", "SplashActivity.showNextPage() to open FragmentTabs, taskId:" + activity.getTaskId());
            intent.putExtra("tab", "keypad");
            intent.putExtra("from_splash", true);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
            if (!activity.isTaskRoot() && "EmotionUI_2.3".equals(FileUtil2.getSystemProperty(
                    activity.getApplicationContext(), "ro.build.version.emui"))) {
                // on EMUI 2.3, start the main ui again when this activity is not the task root
                activity.startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    /** Whether this run is the first since the app was installed (set by handleAppUpdate). */
    public static boolean isFirstLaunch(Activity activity) {
        // Ignores its argument and reads only the static flag.
        return firstLaunch;
    }

    public static void preloadData() {
        BaseLogger.info("mark", "LaunchUtil#preload data...");
        FriendRequestCache.getInstance().pause();
        GroupRequestHelper.getInstance().loadAll();
        ContactPool.getInstance().loadAll();
        PhonebookSyncher.getInstance().startObserving();
        // Call-log sync is started only if CallLogManager reports it has not synced yet.
        if (!CallLogManager.getInstance().isSynced()) {
            CallLogManager.getInstance().startSync();
        }
    }

    /**
     * launch, launchWithTrigger and launchWithDeeplink differ only in the deeplinkUrl and
     * triggerDeltaUpdate they pass, defaulting to null and false.
     */
    public static boolean launch(Activity activity, int status) {
        return launchWithDeeplinkOption(activity, status, null, false);
    }

    public static boolean launchWithTrigger(Activity activity, int status, boolean triggerDeltaUpdate) {
        return launchWithDeeplinkOption(activity, status, null, triggerDeltaUpdate);
    }

    public static boolean launchWithDeeplink(Activity activity, int status, String deeplinkUrl) {
        return launchWithDeeplinkOption(activity, status, deeplinkUrl, false);
    }

    public static boolean launchWithDeeplinkOption(Activity activity, int status, String deeplinkUrl, boolean triggerDeltaUpdate) {
        // The result is false only for a null activity, because startPage always returns true even
        // when showNextPage opens nothing.
        boolean handled;
        if (activity == null) {
            handled = false;
        } else {
            AppPreferences.saveRunningStatus(activity, 4);
            AdvertManager.getInstance(activity.getApplicationContext()).resetLastUpdate();
            handled = startPage(activity, status, triggerDeltaUpdate, deeplinkUrl);
        }
        return handled;
    }

    private static boolean startPage(Activity activity, int status, boolean triggerDeltaUpdate, String deeplinkUrl) {
        Bundle bundle = new Bundle();
        // The delta-update flag is always put; the registration flag is added only for status 1,
        // and the deeplink only when non-empty.
        bundle.putBoolean("need_triggerdeltaupdate", triggerDeltaUpdate);
        if (status == 1) {
            bundle.putBoolean("extra_come_from_regist", true);
        }
        if (!TextUtils.isEmpty(deeplinkUrl)) {
            bundle.putString("extra_deeplink", deeplinkUrl);
        }
        showNextPage(status, activity, bundle);
        return true;
    }
}
