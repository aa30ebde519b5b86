/*
 * Cancel button of the clear-history confirm dialog. It only dismisses the dialog and leaves the
 * history untouched.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class ClearHistoryCancelListener implements View.OnClickListener {
    final ClearHistoryClickListener parent;
    final CommonDialog dialog;

    ClearHistoryCancelListener(ClearHistoryClickListener parent, CommonDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
