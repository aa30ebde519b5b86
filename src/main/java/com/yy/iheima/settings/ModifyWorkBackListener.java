/*
 * Back-button listener for the work editor; a click goes straight to the activity's
 * handleBackPressed.
 */
package com.yy.iheima.settings;

import android.view.View;

class ModifyWorkBackListener implements View.OnClickListener {
    final ModifyWorkExperienceActivity activity;

    ModifyWorkBackListener(ModifyWorkExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBackPressed();
    }

}
