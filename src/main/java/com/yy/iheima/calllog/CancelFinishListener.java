/*
 * When a dialog is cancelled, dismisses it and finishes the held activity, skipping either step
 * whose target is null.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final DeepLinkDialDialogActivity deepLinkActivity;
    final Activity activity;

    CancelFinishListener(DeepLinkDialDialogActivity deepLinkActivity, Activity activity) {
        this.deepLinkActivity = deepLinkActivity;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Finishing here means that cancelling the dialog also closes the screen that showed it.
        if (activity != null) {
            activity.finish();
        }
    }
}
