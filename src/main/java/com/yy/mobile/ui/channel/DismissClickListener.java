package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * A tap above the open input closes the keyboard and leaves the full-screen input.
 */
class DismissClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    DismissClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSofKeyboard();
        fragment.removeLayoutListener();
        fragment.exitFullScreen();
    }
}
