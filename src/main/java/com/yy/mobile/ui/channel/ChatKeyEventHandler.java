package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The back key while the chat input is open: closes the emoticons or the keyboard and leaves the
 * full-screen input instead of leaving the channel.
 */
class ChatKeyEventHandler implements ChannelActivity.KeyEventHandler {
    private final ChatFragment fragment;

    ChatKeyEventHandler(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleBackKey() {
        // Outside the full-screen input the key is not used and goes on to the activity.
        if (!fragment.fullScreen) {
            return false;
        }
        if (fragment.emotionLayout != null) {
            fragment.emotionLayout.setVisibility(View.GONE);
        }
        fragment.hideSofKeyboard();
        // The layout listener goes before leaving full screen, the same order as in
        // ChatLayoutListener.
        fragment.removeLayoutListener();
        fragment.exitFullScreen();
        return true;
    }
}
