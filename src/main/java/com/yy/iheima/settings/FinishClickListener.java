/*
 * Click handler, reached through the activity held by UnbindEmailCallback, that hides the common
 * alert and then finishes that activity.
 */
package com.yy.iheima.settings;

import android.view.View;

class FinishClickListener implements View.OnClickListener {


    final UnbindEmailCallback parentTask;

    FinishClickListener(UnbindEmailCallback parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onClick(View v) {
        parentTask.activity.hideCommonAlert();
        parentTask.activity.finish();
    }
}
