/*
 * Click listener that only dismisses the CommonDialog it was built with; the download prompt uses
 * it as its cancel button.
 */
package com.yy.iheima.util;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    final CommonDialog dialog;

    DismissDialogClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
