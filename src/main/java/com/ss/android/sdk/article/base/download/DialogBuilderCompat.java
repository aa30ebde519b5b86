/*
 * Dialog builder that picks the Holo dark theme when enableHoloAlert is true and Holo light
 * otherwise; createDialogBuilder builds it only on API 11 and later.
 */
package com.ss.android.sdk.article.base.download;

import android.os.Build;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;

class DialogBuilderCompat extends AlertDialog.Builder {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DialogBuilderCompat(Context context, boolean enableHoloAlert) {
        super(context, enableHoloAlert ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
    }
}
