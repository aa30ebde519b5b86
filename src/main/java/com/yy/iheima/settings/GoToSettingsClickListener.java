package com.yy.iheima.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.yy.sdk.util.BaseLogger;

/**
 * Opens the system screen where the app may be let to start on its own: the action and address
 * stored for this phone, else the system settings.
 */
class GoToSettingsClickListener implements View.OnClickListener {
    final AutoStartSettingActivity activity;

    GoToSettingsClickListener(AutoStartSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.settingAction);
        // With no stored address the intent carries the action alone.
        if (!TextUtils.isEmpty(activity.settingUri)) {
            intent.setData(Uri.parse(activity.settingUri));
        }
        // NEW_TASK is set on both the stored intent and the fallback.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BaseLogger.warn("AutoStartSettingActivity", "no screen for " + intent);
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
