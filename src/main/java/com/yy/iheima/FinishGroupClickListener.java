/*
 * The positive button sends the broadcast that finishes group base activities, and every click,
 * positive or not, hides the dialog.
 */
package com.yy.iheima;

import android.content.Intent;
import android.view.View;

class FinishGroupClickListener implements View.OnClickListener {
    final GroupBaseActivity activity;

    FinishGroupClickListener(GroupBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yy.yymeet.R.id.btn_positive) {
            this.activity.sendBroadcast(new Intent("com.yy.yymeet.action.FINISH_GROUP_BASE_ACTIVITY"));
        }
        this.activity.hideDialog();
    }
}
