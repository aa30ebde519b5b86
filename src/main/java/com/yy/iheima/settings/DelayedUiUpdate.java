/*
 * Runnable that hops onto the host activity's UI thread to run a UiPostTask, and does nothing once
 * the fragment's activity is gone or finishing.
 */
package com.yy.iheima.settings;

import android.app.Activity;

class DelayedUiUpdate implements Runnable {
    final SettingFragment fragment;

    DelayedUiUpdate(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public void run() {
        Activity hostActivity = this.fragment.getActivity();
        if ((hostActivity == null) || (hostActivity.isFinishing()))
            return;
        hostActivity.runOnUiThread(new UiPostTask(this));
    }
}
