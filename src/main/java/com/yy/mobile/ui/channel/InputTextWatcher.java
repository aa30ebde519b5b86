package com.yy.mobile.ui.channel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The chat input changed: the shout hint follows it.
 */
class InputTextWatcher implements TextWatcher {
    private final ChatFragment fragment;

    InputTextWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.noblePropagandaMode) {
            fragment.updateRemainHint();
        }
    }
}
