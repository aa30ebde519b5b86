package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The close button of the audience page's private message tip.
 */
class ChatMessageCloseClickListener implements View.OnClickListener {
    private final AudienceFragment fragment;

    ChatMessageCloseClickListener(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only hides the tip; no private chat opens.
        fragment.hideChatMessage();
    }
}
