package com.yy.yymeet.common;

import android.content.Context;
import android.content.Intent;

import com.yy.iheima.startup.MIUIPermissionGuideActivity;
import com.yy.sdk.util.MiuiUtils;
import com.yy.yymeet.helper.StartupNavigator;

/**
 * The permission guide new users of MIUI get before the main screen: it exists on MIUI while it
 * has not failed before, and when shown it opens the next start page itself.
 */
public final class GuideHelper {

    private GuideHelper() {
    }

    public static boolean hasGuide(Context context) {
        // Once the navigator records a failure, the guide is never offered again.
        return MiuiUtils.isMiui() && !StartupNavigator.isGuideFailed(context);
    }

    /** Opens the guide; comeFrom 1 means after registration. False if it cannot be shown. */
    public static boolean showGuide(Context context, int comeFrom) {
        if (context == null || !hasGuide(context)) {
            return false;
        }
        Intent intent = new Intent(context, MIUIPermissionGuideActivity.class);
        // The guide reads comeFrom under this exact key.
        intent.putExtra("key_corme_from", comeFrom);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is no activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
