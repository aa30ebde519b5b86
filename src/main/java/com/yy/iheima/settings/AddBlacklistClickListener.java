/*
 * Click handler that hides the blacklist screen's soft keyboard, handing the clicked view to the
 * activity.
 */
package com.yy.iheima.settings;

import android.view.View;

class AddBlacklistClickListener implements View.OnClickListener {
    final AddBlacklistActivity activity;

    AddBlacklistClickListener(AddBlacklistActivity blacklistActivity) {
        this.activity = blacklistActivity;
    }

    public void onClick(View clicked) {
        this.activity.hideKeyboard(clicked);
    }
}
