package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * A tap on the gift tip hides it and opens the gifts.
 */
class GiftTipsClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    GiftTipsClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.giftTips.setVisibility(View.GONE);
        fragment.sendGift();
    }
}
