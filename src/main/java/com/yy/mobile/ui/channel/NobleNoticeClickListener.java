package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * A tap on the noble notice opens the noble open or renew page.
 */
class NobleNoticeClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    NobleNoticeClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The notice stays as it is. Only the page opens.
        fragment.openNobleWeb();
    }
}
