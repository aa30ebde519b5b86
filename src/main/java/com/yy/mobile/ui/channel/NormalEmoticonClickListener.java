package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The tab of the plain emoticons.
 */
class NormalEmoticonClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    NormalEmoticonClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any tap switches the panel back to the plain emoticons.
     */
    @Override
    public void onClick(View v) {
        fragment.showNormalEmotion();
    }
}
