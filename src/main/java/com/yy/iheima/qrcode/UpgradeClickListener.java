package com.yy.iheima.qrcode;

import android.view.View;

/** The upgrade button of the screen shown for codes this version cannot read. */
class UpgradeClickListener implements View.OnClickListener {
    final LowVersionInfoActivity activity;

    UpgradeClickListener(LowVersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkAndUpdate();
    }
}
