package com.ss.android.common.util;

import android.net.Uri;

/**
 * File names for downloaded items.
 */
public class FileNameUtils {

    /** The name an address's file is saved under: a hash of the address, with its extension. */
    public static String fromUrl(String url) {
        if (url == null) {
            return null;
        }
        String last = Uri.parse(url).getLastPathSegment();
        String ext = "";
        if (last != null) {
            int dot = last.lastIndexOf('.');
            if (dot > 0 && last.length() - dot <= 5) {
                ext = last.substring(dot);
            }
        }
        return Integer.toHexString(url.hashCode()) + ext;
    }
}
