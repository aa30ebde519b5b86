package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The tab of the noble emoticons.
 */
class NobleEmoticonClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    NobleEmoticonClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any tap switches the panel to the noble emoticons.
     */
    @Override
    public void onClick(View v) {
        fragment.showNobleEmotion();
    }
}
