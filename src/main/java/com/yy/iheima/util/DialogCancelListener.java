/*
 * Turns a dialog cancel into a dismiss callback by passing the stored dialog, not the callback's
 * argument, to the optional OnDismissListener. It does nothing when that listener is null.
 */
package com.yy.iheima.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogInterface.OnDismissListener listener;
    final AlertDialog contactsLoadingDialog;

    DialogCancelListener(DialogInterface.OnDismissListener listener, AlertDialog contactsLoadingDialog) {
        this.listener = listener;
        this.contactsLoadingDialog = contactsLoadingDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) 
            listener.onDismiss(contactsLoadingDialog);
    }
}
