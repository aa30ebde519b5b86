package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * A tap on the noble tip hides it and opens the noble page.
 */
class NobleTipsClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    NobleTipsClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No null check here, so guiZuTips must be set while this listener is attached.
        fragment.guiZuTips.setVisibility(View.GONE);
        fragment.openNobleWeb();
    }
}
