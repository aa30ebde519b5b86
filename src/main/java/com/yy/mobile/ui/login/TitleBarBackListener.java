package com.yy.mobile.ui.login;

import android.view.View;

/**
 * The back button of the account-recovery screen closes it.
 */
class TitleBarBackListener implements View.OnClickListener {
    private final FindThirdPartAccountActivity activity;

    TitleBarBackListener(FindThirdPartAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the screen without setting a result.
        activity.finish();
    }
}
