package com.yy.mobile.ui.channel.adapter;

import android.view.View;

import com.duowan.mobile.R;

/**
 * The "follow" entry of an audience row's menu: looks the user up, then follows (or, for an
 * anchor, subscribes to) them.
 */
class AudienceSubscribeClickListener implements View.OnClickListener {
    private final AudienceAdapter adapter;
    private final int position;

    AudienceSubscribeClickListener(AudienceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Last argument 2 picks this entry's action. The home entry passes 1. position is the
        // row's index when bound.
        adapter.fragment.showUserInfoOrSubscribeUser(position, adapter.fragment.getString(R.string.loading), 2);
    }
}
