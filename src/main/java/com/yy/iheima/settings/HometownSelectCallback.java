package com.yy.iheima.settings;

import android.text.TextUtils;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.wheelview.HometownPickerDialog;
import com.yy.sdk.util.BaseLogger;

/** The hometown picked in the profile goes onto the business card. */
class HometownSelectCallback implements HometownPickerDialog.OnSelectListener {
    final ProfileSettingActivity activity;

    HometownSelectCallback(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHometownSelected(String hometown) {
        // Picking the same hometown sends nothing; TextUtils.equals also counts two nulls as
        // equal.
        if (TextUtils.equals(hometown, activity.businessCard.hometown)) {
            return;
        }
        // The card and the text change first, and stay changed without an update if the service is
        // unbound.
        activity.businessCard.hometown = hometown;
        activity.hometownText.setText(hometown);
        try {
            activity.updateBusinessCard(activity.contactInfo.uid, activity.businessCard);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(ProfileSettingActivity.TAG, "update hometown: service unbound");
        }
    }
}
