package com.yy.iheima.contact.filter;

import android.view.View;

/** A long press on the dial pad's delete key clears the whole number. */
final class DialDeleteLongClickListener implements View.OnLongClickListener {
    final FilterContactHelper helper;

    DialDeleteLongClickListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onLongClick(View v) {
        if (helper.t9Panel != null) {
            helper.t9Panel.clearInput();
        }
        // Returning true consumes the press, so no ordinary click, which would delete one digit,
        // follows the long press.
        return true;
    }
}
