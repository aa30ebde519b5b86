/*
 * Button listener that closes the CommonDialog given at construction.
 */
package com.yy.iheima.calllog;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

final class DismissClickListener implements View.OnClickListener {
    final CommonDialog dialog;

    DismissClickListener(CommonDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
