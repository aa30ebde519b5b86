package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * A tap on the true-love notice opens the true-love renewal page.
 */
class TrueLoveNoticeClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    TrueLoveNoticeClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No null check, so the container must exist while this listener is attached. The notice
        // hides before the page opens.
        fragment.trueloveNoticeContainer.setVisibility(View.GONE);
        fragment.openTrueLoveRecharge();
    }
}
