package com.yy.iheima.login;

import android.view.View;

/**
 * Triggers a relogin attempt from the relogin screen.
 */
class DoReloginClickListener implements View.OnClickListener {
    final ReloginActivity activity;

    DoReloginClickListener(ReloginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The screen's own checks on an empty account or password run before any request is sent.
        this.activity.doRelogin();
    }
}
