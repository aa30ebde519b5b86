/*
 * Dialog button handler that closes the activity, reached through the email reset callback and its
 * click listener.
 */
package com.yy.iheima.login;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ResetEmailCallback callback;

    FinishClickListener(ResetEmailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.emailListener.activity.finish();
    }
}
