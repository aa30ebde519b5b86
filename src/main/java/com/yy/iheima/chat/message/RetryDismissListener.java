/*
 * Closes the record-failure dialog when it shows only the single OK button, and does nothing else.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

final class RetryDismissListener implements View.OnClickListener {
    final ShowRecordFailureRunnable owner;
    final CommonDialog dialog;

    RetryDismissListener(ShowRecordFailureRunnable owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
