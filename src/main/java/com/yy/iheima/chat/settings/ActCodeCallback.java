package com.yy.iheima.chat.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the characters left for the group name while it is edited; the count shows only when the
 * field is full.
 */
class ActCodeCallback implements TextWatcher {
    /** The longest group name, as the name field's length filter sets it. */
    static final int MAX_NAME_LENGTH = 10;

    final GroupCardActivityForGroupAdmin activity;

    ActCodeCallback(GroupCardActivityForGroupAdmin activity) {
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
        // The limit view must already be set on the activity when the first edit comes.
        showLimit(activity.nameLimitView, s.length(), MAX_NAME_LENGTH);
    }

    /**
     * Shows "length/max" only at the limit: 10 of 10 shows "10/10", 9 of 10 hides the view.
     */
    static void showLimit(android.widget.TextView view, int length, int max) {
        if (length >= max) {
            view.setText(length + "/" + max);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
