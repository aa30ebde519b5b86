package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The first input entry of the tool bar: opens the text input.
 */
class InputOneClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    InputOneClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.chooseEditInput();
    }
}
