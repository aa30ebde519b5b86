/*
 * Keeps the single activity banner config: it restores it from preferences, refreshes it from the
 * server at most every six hours, caches its image on disk and decides whether to show it.
 * fetchBannerConfig starts the flow, BannerFetchListener stores the reply in config, and
 * downloadBanner runs a BannerDownloadTask; each path ends with a config-changed broadcast. The
 * fetching and downloading flags, shared with those helpers, allow one request and one download at
 * a time. init must run before getInstance returns anything but null.
 */
package com.yy.iheima.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.floatwindow.FloatWindowConfig;
import com.yy.iheima.outlets.FloatWindowOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.ExtendWebPageActivity;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BannerManager {

    private static BannerManager instance;

    public static BannerManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance, and it stores the application context rather than
     * the one passed in.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BannerManager(context.getApplicationContext());
        }
    }

    Context context;

    private BannerManager(Context context) {
        this.context = context;
    }

    boolean fetching = false;
    boolean downloading = false;
    BannerConfig config;

    public BannerConfig getBanner() {
        return config;
    }

    /**
     * Shows only when the config is enabled, the current time is strictly after beginTime and
     * before endTime, the banner was not closed earlier the same day, and its image file is
     * cached.
     */
    public boolean shouldShowBanner() {
        if (config == null) return false;

        long now = System.currentTimeMillis();
        if (!config.enabled || config.beginTime >= now || now >= config.endTime) {
            return false;
        }

        // With no recorded close the default 0 falls on a different day start than today, so
        // nothing is hidden; a close at any time today hides the banner until the next day begins.
        long lastCloseTime = AppPreferences.getUserInfoLong(context, "activity_banner_last_close_time", 0);
        long todayat0 = DateTimeUtils.getDayStartMillis(now);
        long lastClosedAt0 = DateTimeUtils.getDayStartMillis(lastCloseTime);
        return todayat0 != lastClosedAt0 && isBannerCached(config.picUrl);
    }

    public void markClosed() {
        long now = System.currentTimeMillis();
        // After this write shouldShowBanner returns false for the rest of the day.
        AppPreferences.setUserInfoLong(context, "activity_banner_last_close_time", now);
        context.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_ACTIVITY_BANNER_CONFIG_CHANGED"));
    }

    public void openBanner(Activity owner) {
        if (owner == null || config == null) return;
        if (config.useToken) {
            Intent intent = new Intent();
            intent.setClass(owner, ExtendWebPageActivity.class);
            intent.putExtra("raw_url", config.gotoUrl);
            intent.putExtra("extra_web_title", true);
            intent.putExtra("hide_share_btn", true);
            intent.putExtra("need_top_bar", true);
            intent.putExtra("no_cache", true);
            owner.startActivity(intent);
        } else {
            // Adds platform and app version code to the target URL, joined with '&' if it already
            // has a query: "page?a=1" with version 120 becomes
            // "page?a=1&platform=android&version=120".
            String gotoUrl2 = String.format(
                    "platform=android&" + "version=%d",
                    FileUtil2.getVersionCode(context));
            if (config.gotoUrl.contains("?")) {
                gotoUrl2 = config.gotoUrl + "&" + gotoUrl2;
            } else {
                gotoUrl2 = config.gotoUrl + "?" + gotoUrl2;
            }
            Intent intent = new Intent(owner, WebPageActivity.class);
            intent.putExtra("tutorial_url", gotoUrl2);
            intent.putExtra("extra_web_title", true);
            intent.putExtra("hide_share_btn", true);
            intent.putExtra("need_top_bar", true);
            owner.startActivity(intent);
        }
    }

    /**
     * Prefers the app's external files directory when storage is mounted, falling back to internal
     * files if that is unavailable or throws an Error; the directory is created if missing.
     */
    public static File getBannerResDir() {
        Context context = MyApplication.getContext();
        File bannerResDir = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                bannerResDir = new File(context.getExternalFilesDir(null), "banner_res");
            }
        } catch (Error e) {
            BaseLogger.warn("BannerManager", "getBannerResDir err " + e);
        }

        if (bannerResDir == null) {
            bannerResDir = new File(context.getFilesDir(), "banner_res");
        }

        if (!bannerResDir.isDirectory()) {
            bannerResDir.mkdirs();
        }
        return bannerResDir;
    }

    /**
     * Maps a URL to a file named "img_" plus its file key in that directory; an empty URL gives an
     * empty path, which isBannerCached treats as not cached.
     */
    public static String getBannerPath(String url) {
        String path = "";
        if (!TextUtils.isEmpty(url)) {
            File resDir = getBannerResDir();
            String key = FileUtil2.toFileKey(url);
            path = resDir.getAbsolutePath() + "/img_" + key;
        }
        return path;
    }

    public static boolean isBannerCached(String url) {
        String path = getBannerPath(url);
        return TextUtils.isEmpty(path) ? false : new File(path).isFile();
    }

    /**
     * Does nothing for an empty URL, while another download runs, or without network; the flag is
     * set before the thread starts and the task clears it.
     */
    public void downloadBanner(String url) {
        if (TextUtils.isEmpty(url) || downloading) {
            return;
        }

        if (!FileUtil2.isNetworkAvailable(context)) {
            return;
        }

        File f = new File(getBannerPath(url));

        downloading = true;
        Runnable r = new BannerDownloadTask(this, f, url);
        new Thread(r).start();
    }

    public static class BannerConfig {
        public String picUrl;
        public String gotoUrl;

        public boolean useToken;
        public int bgColor;
        public boolean enabled;

        public long beginTime;
        public long endTime;
        public int width;
        public int height;

        /**
         * "pic" and "goto" are required, and their absence makes this return false; other fields
         * fall back to defaults. Times arrive in seconds and are stored in milliseconds, so a
         * missing end becomes 2147483647000 ms. An unparsable "bg" is only logged and leaves
         * bgColor unchanged.
         */
        public boolean parse(String raw) {
            try {
                JSONObject json = new JSONObject(raw);
                this.picUrl = json.getString("pic");
                this.gotoUrl = json.getString("goto");
                this.useToken = json.optInt("useToken", 0) != 0;
                String rawColor = json.optString("bg");
                if (!TextUtils.isEmpty(rawColor)) {
                    try {
                        bgColor = Color.parseColor(rawColor);
                    } catch (Exception e) {
                        BaseLogger.warn("BannerManager", "parseColor error: " + e);
                    }
                }

                beginTime = json.optLong("beginTime", 0) * 1000L;
                endTime = json.optLong("endTime", Integer.MAX_VALUE) * 1000L;
                width = json.optInt("width", 0);
                height = json.optInt("height", 0);
                enabled = json.optInt("enable", 0) != 0;

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                BaseLogger.error("BannerManager", "read json config error: " + e);
            }
            return false;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(" enable:").append(enabled);
            sb.append(" bg:").append(Integer.toHexString(bgColor));
            sb.append(" pic:").append(picUrl);
            sb.append(" w:").append(width);
            sb.append(" h:").append(height);
            sb.append(" url:").append(gotoUrl);

            sb.append(" start:").append(beginTime);
            sb.append(" end:").append(endTime);
            return sb.toString();
        }
    }

    public void fetchBannerConfig() {
        long fetchTime = AppPreferences.getUserInfoLong(context, "activity_banner_fetch_time", 0);

        //加载上次保存的配置
        if (config == null && fetchTime != 0) {
            // The saved config is reloaded only when none is in memory and a fetch has happened
            // before; a parse failure leaves config null.
            String rawJson = AppPreferences.getActivityBannerConfig(context);
            if (!TextUtils.isEmpty(rawJson)) {
                BannerConfig config = new BannerConfig();
                if (config.parse(rawJson)) {
                    this.config = config;
                    if (!TextUtils.isEmpty(this.config.picUrl)) {
                        if (BannerManager.isBannerCached(this.config.picUrl)) {
                            context.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_ACTIVITY_BANNER_CONFIG_CHANGED"));
                        } else {
                            downloadBanner(this.config.picUrl);
                        }
                    }
                }
            }
        }

        // Requests new config only when connected, with no request pending, and with more than six
        // hours (21,600,000 ms) between now and the stored fetch time; because of abs, a stored
        // time over six hours in the future also qualifies.
        if (LinkdHelper.isConnected()
                && Math.abs(System.currentTimeMillis() - fetchTime) > 6 * 60 * 60 * 1000
                && !fetching) {
            BaseLogger.debug("BannerManager", "fetch banner config");
            fetching = true;
            int adId = 7;
            HashMap<String, String> paramMap = FloatWindowConfig.buildDeviceInfo(context, adId);
            // The service call takes parallel key and value arrays, so the map is copied entry by
            // entry with matching indexes.
            String[] keys = new String[paramMap.size()];
            String[] values = new String[paramMap.size()];
            int j = 0;
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                keys[j] = entry.getKey();
                values[j] = entry.getValue();
                ++j;
            }
            try {
                FloatWindowOutlet.fetchRoomBannerConfig(adId, keys, values, new BannerFetchListener(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // Reset so a later call can try again when the service is not bound.
                fetching = false;
            }
        }
    }
}
