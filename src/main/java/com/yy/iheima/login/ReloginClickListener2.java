package com.yy.iheima.login;

import android.view.View;

/**
 * Triggers a relogin attempt from the relogin screen.
 */
class ReloginClickListener2 implements View.OnClickListener {
    final ReloginActivity activity;

    ReloginClickListener2(ReloginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.doRelogin();
    }
}
