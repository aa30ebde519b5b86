/*
 * Handles the enable choice on the password screen by updating the foreground service, then
 * returning to the main tabs and finishing the activity.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;

class PWSettingEnableListener implements View.OnClickListener {
    final PWSettingActivity activity;

    PWSettingEnableListener(PWSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes true as the first flag, where the skip listener passes false; the second flag is
        // true in both.
        ServiceClient
                .updateForegroundService(activity.getApplicationContext(),
                        true, true);
        FragmentTabs.returnToMain(activity);
        activity.finish();
    }

}
