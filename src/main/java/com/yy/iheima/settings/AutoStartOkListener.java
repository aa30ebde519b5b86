package com.yy.iheima.settings;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The hint of the auto-start screen: "OK" goes to the system screen where the app may be let to
 * start on its own; "already set" remembers that and closes the screen.
 */
class AutoStartOkListener implements View.OnClickListener {
    final AutoStartSettingActivity activity;

    AutoStartOkListener(AutoStartSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any button but the positive one counts as "already set".
        if (v.getId() == R.id.btn_positive) {
            new GoToSettingsClickListener(activity).onClick(v);
        } else {
            // commit writes at once, so the flag is stored before the screen closes.
            activity.prefsEditor.putBoolean("auto_start_setted", true).commit();
            activity.finish();
        }
    }
}
