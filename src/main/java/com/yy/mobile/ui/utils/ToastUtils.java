package com.yy.mobile.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts that replace the one still showing instead of queueing behind it.
 */
public final class ToastUtils {
    /**
     * The toast shown last. It is cancelled before the next one is made, so a new text replaces
     * the old one instead of waiting behind it.
     */
    private static Toast last;

    private ToastUtils() {
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        if (last != null) {
            last.cancel();
        }
        // The toast is held in a static field, so it is built on the application context to avoid
        // keeping a closed activity alive.
        last = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        last.show();
    }

    public static void showToast(Context context, int textRes) {
        if (context != null) {
            showToast(context, context.getString(textRes));
        }
    }
}
