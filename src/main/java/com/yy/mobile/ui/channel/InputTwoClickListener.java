package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The second input entry of the tool bar: opens the emoticons.
 */
class InputTwoClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    InputTwoClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showNormalEmotion();
    }
}
