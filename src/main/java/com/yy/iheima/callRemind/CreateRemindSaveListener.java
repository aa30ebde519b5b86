package com.yy.iheima.callRemind;

import android.view.View;

/**
 * The top-bar save button of the remind editor.
 */
class CreateRemindSaveListener implements View.OnClickListener {

    final CreateCallRemindActivity activity;

    CreateRemindSaveListener(CreateCallRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The save work is in saveRemind; this only forwards the click.
        activity.saveRemind();
    }
}
