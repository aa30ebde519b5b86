package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The keyboard button (shown over the emoticons): back to typing.
 */
class KeyboardClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    KeyboardClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.chooseEditInput();
    }
}
