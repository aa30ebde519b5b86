package com.yy.iheima.callRemind;

import android.view.View;

/**
 * The top bar's back button of the remind detail: goes to the remind list.
 */
class CallRemindDetailBackListener implements View.OnClickListener {

    final CallRemindDetailActivity activity;

    CallRemindDetailBackListener(CallRemindDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaves through the activity's backToList rather than by finishing here.
        activity.backToList();
    }
}
