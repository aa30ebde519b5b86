/*
 * Hangs up the call through the activity whenever the view it is attached to is clicked.
 */
package com.yy.iheima.chat.call;

import android.view.View;

class HangUpClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    HangUpClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hangUp();
    }
}
