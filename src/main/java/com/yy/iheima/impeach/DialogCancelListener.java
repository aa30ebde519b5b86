/*
 * Reports a cancelled custom-remark dialog, such as one closed by a back press, to the callback as
 * null, matching the negative button.
 */
package com.yy.iheima.impeach;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MarkTelephoneActivity.RemarkCallback listener;

    DialogCancelListener(MarkTelephoneActivity.RemarkCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(listener != null) {
            listener.onRemark(null);
        }
    }
}
