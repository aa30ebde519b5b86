package com.yy.iheima.download.lib;

import android.net.Uri;

/**
 * Address of the app's own download list. {@link com.yy.iheima.download.DownloadManager} sends a
 * change on it whenever a download is added, moves on, ends or is removed; screens that show
 * download progress observe it (with descendants).
 */
public final class DownloadUris {
    public static final String AUTHORITY = "com.yy.yymeet.downloads";

    /**
     * The manager and its observers both use this value, so observers hear changes only while they
     * register on it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

    private DownloadUris() {
    }
}
