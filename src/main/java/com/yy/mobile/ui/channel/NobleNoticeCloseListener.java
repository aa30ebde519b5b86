package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The close button of the noble notice.
 */
class NobleNoticeCloseListener implements View.OnClickListener {
    private final ChatFragment fragment;

    NobleNoticeCloseListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no container the tap does nothing, and nothing else is reset.
        if (fragment.nobleNoticeContainer != null) {
            fragment.nobleNoticeContainer.setVisibility(View.GONE);
        }
    }
}
