/*
 * Any click on the attached view closes the call screen and does nothing else.
 */
package com.yy.iheima.chat.call;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    FinishClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
