// Stand-in for the duowan common utilities (com.duowan.common), which no registry serves.
package com.duowan.common.util;

import android.content.Context;

/**
 * The size of the screen in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
