package com.yy.mobile.ui.channel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the chat input opens the full-screen input with the keyboard.
 */
class InputTouchListener implements View.OnTouchListener {
    private final ChatFragment fragment;

    InputTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.chooseEditInput();
        }
        return false;
    }
}
