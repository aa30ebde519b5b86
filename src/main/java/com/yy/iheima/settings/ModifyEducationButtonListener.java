/*
 * Handles the two buttons of the education editor's alert.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.yymeet.R;

class ModifyEducationButtonListener implements View.OnClickListener {
    final ModifyEducationExperienceActivity activity;

    ModifyEducationButtonListener(ModifyEducationExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The positive button only closes the alert and keeps the editor open; any other button
        // also hides the keyboard and finishes the activity.
        if (view.getId() == R.id.btn_positive) {
            activity.dismissAlert();
        } else {
            activity.dismissAlert();
            activity.hideKeyboard();
            activity.finish();
        }
    }

}
