package com.yy.iheima.contact.filter;

import android.view.View;

/** The dial pad's delete key: removes the last typed digit. */
final class VipJoinCallback implements View.OnClickListener {
    final FilterContactHelper helper;

    VipJoinCallback(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while the dial pad is not set. Each click removes one digit.
        if (helper.t9Panel != null) {
            helper.t9Panel.backspace();
        }
    }
}
