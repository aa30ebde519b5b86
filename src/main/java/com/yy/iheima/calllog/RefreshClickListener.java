/*
 * Click handler whose only action is the activity's showDialDialog.
 */
package com.yy.iheima.calllog;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CallLogActivity activity;

    RefreshClickListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialDialog();
    }
}
