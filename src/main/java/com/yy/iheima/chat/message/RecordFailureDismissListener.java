package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

/**
 * Only closes the dialog; it takes no other action.
 */
final class RecordFailureDismissListener implements View.OnClickListener {
    final ShowRecordFailureRunnable owner;
    final CommonDialog dialog;

    RecordFailureDismissListener(ShowRecordFailureRunnable owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes only this dialog; the view clicked is not used.
        dialog.dismiss();
    }
}
