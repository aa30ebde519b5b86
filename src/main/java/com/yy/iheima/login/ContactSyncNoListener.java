package com.yy.iheima.login;

import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;

/** "No" to contact sync after the log-in: the phone book stays unsynced; on to the main screen. */
class ContactSyncNoListener implements View.OnClickListener {
    final LoginBySmsActivity activity;

    ContactSyncNoListener(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The second argument is false here and true in the yes listener; otherwise both buttons
        // behave the same.
        ServiceClient.updateForegroundService(activity.getApplicationContext(), false, false);
        FragmentTabs.returnToMain(activity);
        activity.finish();
    }
}
