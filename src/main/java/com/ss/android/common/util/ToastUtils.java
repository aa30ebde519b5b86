package com.ss.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of string resources.
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        // resId 0 is what ResourceUtils gives for a missing resource; no toast then.
        if (context != null && resId != 0) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
