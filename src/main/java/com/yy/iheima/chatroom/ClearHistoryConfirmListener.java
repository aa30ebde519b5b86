/*
 * OK button of the clear-history confirm dialog. It dismisses the dialog first, then asks the
 * invitation activity, reached through the parent click listener, to clear its history.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class ClearHistoryConfirmListener implements View.OnClickListener {
    final ClearHistoryClickListener parent;
    final CommonDialog dialog;

    ClearHistoryConfirmListener(ClearHistoryClickListener parent, CommonDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.activity.clearHistory();
    }
}
