/*
 * Click handler that closes the CommonDialog it was built with when the bound view is tapped. It
 * keeps the adapter and the dialog it was given at construction.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class DialogCancelListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final CommonDialog dialog;

    DialogCancelListener(TimelineMessageAdapter adapter, CommonDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
