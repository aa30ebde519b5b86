package com.ss.android.sdk.article.base.app;

import android.content.Context;

import com.ss.android.sdk.article.base.download.AppUtil;

/**
 * How the feed hands app links to the host: an app download address is opened through the
 * download manager (or a browser).
 */
public class AppAdapter {

    /** Opens the app's download; the download id, or -1 when it went to a browser or failed. */
    public long openApp(Context context, String appName, String downloadUrl) {
        // The flag's meaning is AppUtil's.
        return AppUtil.openUrl(downloadUrl, appName, context, true);
    }
}
