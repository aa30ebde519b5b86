/*
 * Back-button listener for the education editor; a click is handed straight to the activity's
 * handleBackPressed.
 */
package com.yy.iheima.settings;

import android.view.View;

class ModifyEducationBackListener implements View.OnClickListener {
    final ModifyEducationExperienceActivity activity;

    ModifyEducationBackListener(ModifyEducationExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBackPressed();
    }

}
