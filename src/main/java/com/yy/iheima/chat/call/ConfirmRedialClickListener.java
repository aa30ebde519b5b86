/*
 * Handles both buttons of the redial prompt: the positive button redials, and any other view this
 * listener is attached to hangs up.
 */
package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.yymeet.R;

class ConfirmRedialClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ConfirmRedialClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_positive) {
            activity.redial();
        } else {
            activity.hangUp();
        }
    }
}
