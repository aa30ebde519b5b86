package com.ss.android.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app as the news-feed library sees it: its context, name and version, and the feed
 * servers it uses (settings "api_host" and "feed_url" of the "ss_sdk_settings" preferences).
 */
public class AppEnvironment {

    public static final String PREFS = "ss_sdk_settings";
    /**
     * Used when "api_host" isn't set. The feed address then defaults to this plus "feed/".
     */
    private static final String DEFAULT_API_HOST = "https://i.feed.example/";

    private final Context context;
    private final String appName;
    private final String apiHost;
    private final String feedUrl;
    private String versionName = "";
    private int versionCode;

    public AppEnvironment(Context context, String appName, String apiHost, String feedUrl) {
        // Only the application context is kept, so no activity is held by this object.
        this.context = context.getApplicationContext();
        this.appName = appName;
        this.apiHost = apiHost;
        this.feedUrl = feedUrl;
        // If the package can't be found, the version name stays empty and the code stays 0.
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /** The environment of the host app with the servers of its settings. */
    public static AppEnvironment fromSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String host = prefs.getString("api_host", DEFAULT_API_HOST);
        String feed = prefs.getString("feed_url", host + "feed/");
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // A null label gives an empty app name rather than a null one.
        return new AppEnvironment(context, label == null ? "" : label.toString(), host, feed);
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getFeedUrl() {
        return feedUrl;
    }
}
