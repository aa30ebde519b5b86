/*
 * Click listener that dismisses the dialog it was built with; the month-gain dialog's negative
 * button uses it.
 */
package com.yy.iheima.fee;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
