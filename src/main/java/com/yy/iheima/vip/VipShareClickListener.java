package com.yy.iheima.vip;

import android.view.View;

/**
 * Starts sharing on click.
 */
class VipShareClickListener implements View.OnClickListener {
    final VipShareActivity activity;

    VipShareClickListener(VipShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.share();
    }
}
