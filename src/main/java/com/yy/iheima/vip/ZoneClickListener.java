package com.yy.iheima.vip;

import android.content.Intent;
import android.view.View;

/**
 * Any click opens the VIP zone screen and finishes the buy screen, so pressing back does not
 * return to the purchase flow.
 */
class ZoneClickListener implements View.OnClickListener {

    final VIPBuyActivity activity;

    ZoneClickListener(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, VIPZoneActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
