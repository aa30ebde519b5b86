package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The gift button of the chat tool bar.
 */
class GiftEntryClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    GiftEntryClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendGift();
    }
}
