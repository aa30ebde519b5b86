/*
 * Cancel listener that dismisses the AlertDialog it was built with, not the dialog handed to
 * onCancel.
 */
package com.yy.iheima.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener{
    final CommonFeedBackActivity activity;
    final AlertDialog dialog;

    DialogCancelListener(CommonFeedBackActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
