package com.yy.iheima.login;

import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;

/** "Yes" to contact sync after the log-in: the phone book is synced; on to the main screen. */
class ContactSyncYesListener implements View.OnClickListener {
    final LoginBySmsActivity activity;

    ContactSyncYesListener(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The second argument is true here and false in the no listener. Both close the log-in
        // screen after opening the main screen.
        ServiceClient.updateForegroundService(activity.getApplicationContext(), true, false);
        FragmentTabs.returnToMain(activity);
        activity.finish();
    }
}
