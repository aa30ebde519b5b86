package com.yy.iheima.util;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

/** Positive button of a call-result dialog: closes the dialog, then runs the given action. */
final class DialogClickListener implements View.OnClickListener {
    final View.OnClickListener clickListener;
    final CommonDialog dialog;

    DialogClickListener(View.OnClickListener clickListener, CommonDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        clickListener.onClick(v);
    }
}
