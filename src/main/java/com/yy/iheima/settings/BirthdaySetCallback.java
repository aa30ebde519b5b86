package com.yy.iheima.settings;

import android.text.TextUtils;

import com.yy.iheima.settings.common.DatePickerDialogFragment;

import java.util.Locale;

/** The birthday picked in the profile ("yyyy-MM-dd") goes to the user's basic info. */
class BirthdaySetCallback implements DatePickerDialogFragment.OnDateSetListener {
    final ProfileSettingActivity activity;

    BirthdaySetCallback(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePickerDialogFragment view, int year, int monthOfYear, int dayOfMonth) {
        // Nothing can be updated before the profile is loaded.
        if (activity.contactInfo == null) {
            return;
        }
        // months are counted from 0
        String birthday = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        // Picking the same date sends nothing to the server.
        if (TextUtils.equals(birthday, activity.contactInfo.birthday)) {
            return;
        }
        activity.contactInfo.birthday = birthday;
        activity.birthdayText.setText(birthday);
        activity.updateBasicInfo(activity.contactInfo);
    }
}
