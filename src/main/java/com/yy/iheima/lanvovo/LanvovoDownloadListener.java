package com.yy.iheima.lanvovo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.yy.sdk.util.BaseLogger;

/** A download the web store starts (an app package) goes to the system, which fetches it. */
class LanvovoDownloadListener implements DownloadListener {
    final LanvovoWebActivity activity;

    LanvovoDownloadListener(LanvovoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // User agent, disposition, type and length are ignored. Only the URL goes to whichever app
        // handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BaseLogger.warn(LanvovoWebActivity.TAG, "no app for download " + url);
        }
    }
}
