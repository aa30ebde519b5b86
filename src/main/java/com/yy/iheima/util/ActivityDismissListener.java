package com.yy.iheima.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Closing a call-result alert in the call activity ends the activity: the call is over and the
 * alert was the last thing it showed.
 */
final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    final Context context;

    ActivityDismissListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Does nothing for a context that is not an activity, and does not finish an activity that
        // is already finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
