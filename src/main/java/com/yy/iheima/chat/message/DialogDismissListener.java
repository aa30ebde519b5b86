/*
 * Click handler that dismisses its CommonDialog on any tap. It stores the adapter and the dialog
 * passed in when it was created.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class DialogDismissListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final CommonDialog dialog;

    DialogDismissListener(TimelineMessageAdapter adapter, CommonDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
