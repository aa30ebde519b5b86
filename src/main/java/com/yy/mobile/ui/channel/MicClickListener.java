package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The microphone button of a free-mode channel: turns the user's mic on or off (after sign-in).
 */
class MicClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    MicClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkLogin()) {
            fragment.toggleMic();
        }
    }
}
