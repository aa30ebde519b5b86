package com.yy.mobile.util;

import android.content.Context;

/**
 * dip to pixel conversion with the context first, rounded to whole pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        // Rounded to the nearest pixel: 8.25 gives 8, 8.5 gives 9.
        return Math.round(DensityUtil.dip2px(dip, context));
    }
}
