package com.yy.iheima.util;

import android.content.Context;

import java.io.File;

/** The local copies of chat pictures: one cache file per picture url, downloaded once. */
public final class PictureCacheUtils {

    private PictureCacheUtils() {
    }

    /** The cache file of the picture at url (it may not exist yet). */
    public static File getCacheFile(Context context, String url) {
        // The file is returned whether or not it exists, so callers test it before choosing to
        // download.
        return HttpHelper.getCacheFile(context, url);
    }

    /**
     * Downloads the picture into its cache file; listeners asking for a url already downloading
     * join that download.
     */
    public static void download(Context context, String url, File cacheFile, HttpHelper.ResultCallback listener) {
        // Pass the file getCacheFile gave for this url, so the download lands where later lookups
        // search.
        HttpHelper.downloadFile(context, url, cacheFile, listener);
    }
}
