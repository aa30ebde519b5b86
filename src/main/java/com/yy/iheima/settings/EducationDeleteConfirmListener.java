package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.yymeet.R;

/**
 * Buttons of the "delete this school?" alert: OK deletes the entry; any button closes the alert.
 */
class EducationDeleteConfirmListener implements View.OnClickListener {
    final ExperienceProfileFragment fragment;
    final EducationStruct education;
    final BaseActivity activity;

    EducationDeleteConfirmListener(ExperienceProfileFragment fragment, EducationStruct education, BaseActivity activity) {
        this.fragment = fragment;
        this.education = education;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closed first, whichever button was pressed.
        activity.hideCommonAlert();
        // Only the positive button with a real entry deletes.
        if (v.getId() == R.id.btn_positive && education != null) {
            fragment.deleteEducation(education);
        }
    }
}
