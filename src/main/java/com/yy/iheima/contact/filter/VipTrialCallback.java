package com.yy.iheima.contact.filter;

import android.view.View;

/** The cancel button of the no-network dialog: closes it. */
final class VipTrialCallback implements View.OnClickListener {
    final FilterContactHelper helper;

    VipTrialCallback(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (helper.confirmDialog != null) {
            helper.confirmDialog.dismiss();
            // Cleared after dismissing, so a second click finds no dialog and does nothing.
            helper.confirmDialog = null;
        }
    }
}
