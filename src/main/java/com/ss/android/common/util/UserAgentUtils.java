package com.ss.android.common.util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The platform web view's user agent.
 */
public class UserAgentUtils {

    /** The default web view user agent, or null when it can't be had. */
    public static String getDefaultUserAgent(Context context) {
        if (context == null) {
            return null;
        }
        // Any throwable, errors included, ends in null rather than reaching the caller.
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            return null;
        }
    }
}
