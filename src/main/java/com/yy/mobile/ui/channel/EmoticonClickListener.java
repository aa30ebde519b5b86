package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The emoticon button of the input: opens the emoticons.
 */
class EmoticonClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    EmoticonClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showNormalEmotion();
    }
}
