package com.yy.iheima.chat.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the characters left for the group introduction while it is edited; the count shows only
 * when the field is full.
 */
class FreeTimeCallback implements TextWatcher {
    /** The longest introduction, as the intro field's length filter sets it. */
    static final int MAX_INTRO_LENGTH = 200;

    final GroupCardActivityForGroupAdmin activity;

    FreeTimeCallback(GroupCardActivityForGroupAdmin activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shares the display rule of the name field: the count shows only at 200 of 200.
        ActCodeCallback.showLimit(activity.introLimitView, s.length(), MAX_INTRO_LENGTH);
    }
}
