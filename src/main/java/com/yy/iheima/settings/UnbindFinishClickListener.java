/*
 * Click handler for the unbind-finished dialog that sets RESULT_OK on the callback's activity
 * before finishing it, so the caller receives that result.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.view.View;

class UnbindFinishClickListener implements View.OnClickListener {

    final UnbindEmailServiceCallback parentTask;

    UnbindFinishClickListener(UnbindEmailServiceCallback parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onClick(View v) {
        parentTask.activity.setResult(Activity.RESULT_OK);
        parentTask.activity.finish();
    }

}
