package com.yy.iheima.settings;

import android.text.TextUtils;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/** The gender picked in the profile ("0" the first choice, "1" the second) goes to the basic info. */
class GenderSelectCallback implements ActionSheetDialog.OnItemClickListener {
    final ProfileSettingActivity activity;

    GenderSelectCallback(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // Only the two sheet items stand for a gender. Without contact info there is nothing to
        // update.
        if ((index != 0 && index != 1) || activity.contactInfo == null) {
            return;
        }
        String gender = String.valueOf(index);
        // Picking the gender already set sends no update.
        if (TextUtils.equals(gender, activity.contactInfo.gender)) {
            return;
        }
        activity.contactInfo.gender = gender;
        activity.updateGenderText(gender);
        activity.updateBasicInfo(activity.contactInfo);
    }
}
