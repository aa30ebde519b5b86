package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The tip "an anchor you follow is living": enters that anchor's channel.
 */
class LiveTipClickListener implements View.OnClickListener {
    private final SubscriptionFragment fragment;

    LiveTipClickListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids are read before the tip hides; a sid of 0 (no channel set) only hides it.
        long sid = fragment.topChannelId;
        long ssid = fragment.subChannelId;
        fragment.liveTip.setClickable(false);
        fragment.liveTip.setVisibility(View.GONE);
        if (sid > 0) {
            fragment.enterLive(sid, ssid);
        }
    }
}
