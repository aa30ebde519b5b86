package com.yy.mobile.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts density-independent pixels to pixels, and gives the screen width.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static float dip2px(float dip, Context context) {
        // Not rounded: 3 dip at density 2.75 gives 8.25 px; DensityUtils.dipToPx rounds.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static float dipToPx(float dip, Context context) {
        return dip2px(dip, context);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Read from the current metrics on each call, so it follows rotation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
