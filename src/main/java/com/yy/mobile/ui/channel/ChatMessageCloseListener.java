package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The close button of the private message tip.
 */
class ChatMessageCloseListener implements View.OnClickListener {
    private final ChatFragment fragment;

    ChatMessageCloseListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelMessageTipTimer();
        fragment.hideChatMessage();
    }
}
