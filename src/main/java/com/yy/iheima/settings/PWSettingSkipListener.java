/*
 * Handles the skip choice on the password screen by updating the foreground service with false and
 * true, then returning to the main tabs and finishing the activity.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;

class PWSettingSkipListener implements View.OnClickListener {
    final PWSettingActivity activity;

    PWSettingSkipListener(PWSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the first flag differs from the enable listener, which passes true there.
        ServiceClient
                .updateForegroundService(activity.getApplicationContext(),
                        false, true);
        FragmentTabs.returnToMain(activity);
        activity.finish();
    }

}
