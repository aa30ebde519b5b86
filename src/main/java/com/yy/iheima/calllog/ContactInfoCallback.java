package com.yy.iheima.calllog;

import android.view.View;

/**
 * The keypad tab button: hides the keypad when shown, shows it otherwise.
 */
class ContactInfoCallback implements View.OnClickListener {
    final CallLogFragment fragment;

    ContactInfoCallback(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each press flips whether the keypad is shown.
        if (fragment.isKeypadShown()) {
            fragment.hideKeypad(true);
        } else {
            fragment.showKeypad(true);
        }
    }
}
