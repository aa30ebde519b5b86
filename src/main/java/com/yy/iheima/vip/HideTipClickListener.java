/*
 * Click handler that dismisses the VIP zone's tip mask by setting maskLayout to GONE, which also
 * frees its space in the layout.
 */
package com.yy.iheima.vip;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {
    final VIPZoneActivity activity;

    HideTipClickListener(VIPZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.maskLayout.setVisibility(View.GONE);
    }
}
