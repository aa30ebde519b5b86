package com.yy.mobile.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts for reports.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The screen size in pixels as "width*height". */
    public static String getResolution(Context context) {
        // Example: a display of 1080 by 1920 pixels gives "1080*1920".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
