/*
 * Handles the confirm dialog for a new head icon: the positive button passes name to
 * uploadHeadIcon, and every click, including cancel, closes the alert.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.yymeet.R;

class ProfileNameClickListener implements View.OnClickListener {

    final ProfileSettingActivity activity;
    final String name;

    ProfileNameClickListener(ProfileSettingActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            activity.uploadHeadIcon(name);
        }
        activity.hideCommonAlert();
    }
}
