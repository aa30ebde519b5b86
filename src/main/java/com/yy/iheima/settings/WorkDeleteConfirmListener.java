package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.yymeet.R;

/**
 * Buttons of the "delete this company?" alert: OK deletes the entry; any button closes the alert.
 */
class WorkDeleteConfirmListener implements View.OnClickListener {
    final ExperienceProfileFragment fragment;
    final WorkExperienceStruct work;
    final BaseActivity activity;

    WorkDeleteConfirmListener(ExperienceProfileFragment fragment, WorkExperienceStruct work, BaseActivity activity) {
        this.fragment = fragment;
        this.work = work;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The alert closes before anything else, for every button, cancel included.
        activity.hideCommonAlert();
        // Only the positive button deletes, and only when there is an entry. With a null entry the
        // alert just closes.
        if (v.getId() == R.id.btn_positive && work != null) {
            fragment.deleteWorkExperience(work);
        }
    }
}
