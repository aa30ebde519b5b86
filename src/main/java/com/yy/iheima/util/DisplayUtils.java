package com.yy.iheima.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.yy.yymeet.R;

/**
 * Sizes of the screen parts, in pixels of the device's own display.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Pixels of a size in dp on this device, rounded. */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(int dp) {
        return dpToPx(dp);
    }

    /** Height of the system status bar, or 0 where the system gives none. */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of the screen's top bar once laid out, or 0 when it has none or is not laid out. */
    public static int getTopBarHeight(Activity activity) {
        View topBar = activity.findViewById(R.id.tb_topbar);
        return topBar == null ? 0 : topBar.getHeight();
    }
}
