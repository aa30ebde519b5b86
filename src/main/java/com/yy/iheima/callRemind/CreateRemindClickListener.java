package com.yy.iheima.callRemind;

import android.content.Intent;
import android.view.View;

/**
 * The list's top-bar add button: opens an empty remind to create.
 */
class CreateRemindClickListener implements View.OnClickListener {

    final CallRemindListActivity activity;

    CreateRemindClickListener(CallRemindListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The editor starts without extras, so it gets no remind to edit.
        activity.startActivity(new Intent(activity, CreateCallRemindActivity.class));
    }
}
