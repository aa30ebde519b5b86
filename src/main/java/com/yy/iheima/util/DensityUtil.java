package com.yy.iheima.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes on the screen: density-independent pixels to pixels, and the screen's size.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** Pixels of a size in dp, rounded. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dipToPxExact(context, dp) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static float dipToPxExact(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int screenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return screenWidth(context);
    }

    public static int screenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
