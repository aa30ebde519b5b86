/*
 * Click handler that passes the boolean fixed at construction to the activity's showMoreDialog, so
 * one listener class serves both values.
 */
package com.yy.iheima.calllog;

import android.view.View;

class CallToggleClickListener implements View.OnClickListener {
    final CallLogActivity activity;
    final boolean flag;

    CallToggleClickListener(CallLogActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (flag) {
            activity.showMoreDialog(true);
        } else {
            activity.showMoreDialog(false);
        }
    }
}
