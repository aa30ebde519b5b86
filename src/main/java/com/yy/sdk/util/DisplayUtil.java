package com.yy.sdk.util;

import android.content.Context;

/**
 * Density conversions for layouts; see DensityUtil.
 */
public final class DisplayUtil extends DensityUtil {
    private DisplayUtil() {
    }

    public static float dpToPx(Context context, float dp) {
        // Not rounded, unlike dip2px: 3 dp at density 1.5 is 4.5.
        return dp * getDensity(context);
    }
}
